/*
 * Adds nothing to GridView; because it has only the attribute-set constructor, it is built by
 * layout inflation.
 */
package com.weltevel.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid used on TV screens, inflated from layouts.
 */
public class TvGridView extends GridView {

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
