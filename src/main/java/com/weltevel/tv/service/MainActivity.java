/*
 * Lists fourteen preset DNS lines in a grid and starts or stops DNSVpnService for the line the
 * user picks. A click saves the bean as JSON through MMKVUtil, sends a stop intent if the service
 * was found running when the screen was created, and then requests a start. When the system first
 * needs VPN consent, the start is retried in onActivityResult from the saved JSON. Status text is
 * updated from the service's EventBus events: type 40 while running and 41 once stopped.
 */
package com.weltevel.tv.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.weltevel.baselib.abs.AbsFragmentActivity;
import com.weltevel.baselib.com.MessageEvent;
import com.weltevel.baselib.json.JSON;
import com.weltevel.baselib.utils.MMKVUtil;
import com.weltevel.baselib.widget.TvGridView;
import com.weltevel.tv.R;
import com.weltevel.tv.adapter.DNSListAdapter;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsFragmentActivity {
    private static final String TAG = "MainActivity";
    private TextView dnsInfo;
    private TvGridView grid_dns_list;

    private List<DnsBean> mDnsList = new ArrayList<>();
    /**
     * Set only in onCreate, so later clicks send a stop before the start only if the service was
     * running when this screen opened.
     */
    private boolean vpnRunning;

    @Override
    protected boolean supportEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);

        dnsInfo = findViewById(R.id.dnsInfo);
        grid_dns_list = findViewById(R.id.grid_dns_list);
        // Any failure while checking the service or reading the saved bean is printed and
        // swallowed, leaving the status text as laid out.
        try {
            vpnRunning = DNSVpnService.checkVPNServiceRunning(this);
            if (vpnRunning) {
                String dataJson = (String) MMKVUtil.getValue(DNSVpnService.DNS_INFO_KEY, "");
                DnsBean mDnsBean = JSON.parseObject(dataJson, DnsBean.class);
                // This startup text shows dnsName, while the event texts below show showName.
                dnsInfo.setText(String.format("%s%s", "  已启动", mDnsBean.dnsName));
            } else {
                dnsInfo.setText("请选择要启动線路");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        mDnsList.add(new DnsBean("線路1", "OpenDns", "208.67.222.222", "208.67.220.220"));
        mDnsList.add(new DnsBean("線路2", "GoogleDns", "8.8.8.8", "8.8.4.4"));
        mDnsList.add(new DnsBean("線路3", "Norton ConnectSafe", "199.85.126.10", "199.85.127.10"));
        mDnsList.add(new DnsBean("線路4", "DNS Watch", "84.200.69.80", "84.200.70.40"));
        mDnsList.add(new DnsBean("線路5", "Comodo DNS", "8.26.56.26", "8.20.247.20"));
        mDnsList.add(new DnsBean("線路6", "威瑞信", "64.6.64.6", "64.6.65.6"));
        mDnsList.add(new DnsBean("線路7", "OpenNIC", "192.95.54.3", "192.95.54.1"));
        mDnsList.add(new DnsBean("線路8", "GreenTeamDNS", "81.218.119.11", "209.88.198.133"));
        mDnsList.add(new DnsBean("線路9", "Cloudflare DNS", "1.1.1.1", "1.1.1.1"));
        mDnsList.add(new DnsBean("線路10", "114DNS", "114.114.114.114", "114.114.115.115"));
        mDnsList.add(new DnsBean("線路11", "騰訊", "119.29.29.29", "182.254.118.118"));
        mDnsList.add(new DnsBean("線路12", "阿裡", "223.5.5.5", "223.6.6.6"));
        mDnsList.add(new DnsBean("線路13", "百度", "180.76.76.76", "180.76.76.76"));
        mDnsList.add(new DnsBean("線路14", "CNNIC", "1.2.4.8", "210.2.4.8"));

        DNSListAdapter mAdapter = new DNSListAdapter(this, mDnsList);
        grid_dns_list.setAdapter(mAdapter);

        grid_dns_list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes mDnsList directly because the adapter shows this same list in
            // the same order.
            DnsBean mDnsBean = mDnsList.get(position);
            startDNS(mDnsBean);
        });

        findViewById(R.id.btn_stop_dns).setOnClickListener(view -> stopVpn());
    }

    private void startDNS(DnsBean mDnsBean) {
        try {
            // The bean is saved before starting, so onActivityResult can rebuild the start after
            // consent and the service's stop branch can read the line name.
            String dataJson = JSON.toJSONString(mDnsBean);
            MMKVUtil.setValue(DNSVpnService.DNS_INFO_KEY, dataJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (vpnRunning) {
            stopVpn();
        }
        startVpn(mDnsBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startVpn(DnsBean mDnsBean) {
        // prepare returns null once this app holds VPN consent; otherwise it returns the system
        // consent intent, which is launched with request code 0.
        Intent intent = VpnService.prepare(this);
        if (intent == null) {
            String dataJson = JSON.toJSONString(mDnsBean);
            Intent mIntent = new Intent(this, DNSVpnService.class);
            mIntent.putExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, DNSVpnService.DNS_START_SERVICE);
            mIntent.putExtra(DNSVpnService.DNS_INFO_KEY, dataJson);
            startService(mIntent);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTaskData(MessageEvent event) {
        // Event 40 carries the bean and a time string in values; event 41 carries only the
        // showName.
        switch (event.eventType) {
            case 40:
                Log.d(TAG, "DNS_RUN_EVENT: ");
                DnsBean mDnsBean = (DnsBean) event.values[0];
                String time = (String) event.values[1];
                dnsInfo.setText(String.format("%s  %s  %s", "已启动", mDnsBean.showName, time));
                break;
            case 41:
                Log.d(TAG, "DNS_STOP_EVENT: ");
                String showName = (String) event.values[0];
                dnsInfo.setText(String.format("%s  %s", "已停止", showName));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user's consent is delivered as RESULT_OK for request code 0; any other result starts
        // nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String dataJson = (String) MMKVUtil.getValue(DNSVpnService.DNS_INFO_KEY, "");
            DnsBean mDnsBean = JSON.parseObject(dataJson, DnsBean.class);
            startVpn(mDnsBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void stopVpn() {
        // The stop goes through startService rather than stopService, so the service runs its stop
        // branch, posts event 41 and ends its worker.
        Intent mIntent = new Intent(this, DNSVpnService.class);
        mIntent.putExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, DNSVpnService.DNS_STOP_SERVICE);
        startService(mIntent);
    }
}
