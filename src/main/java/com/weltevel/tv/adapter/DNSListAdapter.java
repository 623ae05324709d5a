/*
 * Supplies a list of DnsBean entries to an AdapterView, with each row showing the entry's
 * showName. The list is kept by reference, so later changes the caller makes to it are seen by
 * getCount and getView. Rows are recycled by storing a holder as the view's tag.
 */
package com.weltevel.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevel.tv.R;
import com.weltevel.tv.service.DnsBean;

import java.util.List;

public class DNSListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<DnsBean> mList;

    public DNSListAdapter(Context mContext, List<DnsBean> list) {
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the boxed position itself rather than the DnsBean there, so callers must index
        // the list to get the bean.
        return index;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the item XML are not
            // resolved against the grid.
            convertView = layoutInflater.inflate(R.layout.item_dns_layout,
                    null);
            holder = new ItemViewHolder();

            holder.tv_dns_name = convertView.findViewById(R.id.tv_dns_name);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the list; in that case a recycled row keeps
        // the text it last showed.
        if (mList.size() > position) {
            DnsBean dnsBean = mList.get(position);
            holder.tv_dns_name.setText(dnsBean.showName);
        }
        return convertView;
    }

    private static class ItemViewHolder {
        TextView tv_dns_name;
    }
}
