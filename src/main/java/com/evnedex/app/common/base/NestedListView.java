/*
 * Makes a list view tall enough to show every row, for use inside a scrolling parent.
 */
package com.evnedex.app.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在滚动页面中的ListView，高度为全部条目的高度
 */
public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height makes ListView measure all its rows, and the shift keeps the
        // size inside the 30 bits a MeasureSpec keeps for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
