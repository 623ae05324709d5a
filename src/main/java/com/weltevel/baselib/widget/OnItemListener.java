/*
 * Callback for when a child view at a given position in a ViewGroup is clicked or selected.
 */
package com.weltevel.baselib.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemListener {
    public void onItemClick(ViewGroup parent, View itemView, int position);
    public void onItemSelected(ViewGroup parent, View itemView, int position);
}
