/*
 * Cycles a TextView through a list of tips. setTipList resets the index and shows the first tip at
 * once. The posted Runnable then moves to the next tip every INTERVAL milliseconds and reschedules
 * itself until the view is detached.
 */
package com.evnedex.app.zhugebaika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 轮播文字：依次循环显示每条提示
 */
public class LooperTextView extends TextView {

    private static final long INTERVAL = 3000;

    private List<String> mTipList;
    private int mIndex;

    private final Runnable mShowNext = new Runnable() {
        @Override
        public void run() {
            setText(mTipList.get(mIndex));
            // Modulo wraps the index, so three tips show as 0, 1, 2, 0 and so on. The list must be
            // non-null and non-empty, because get(0) on an empty list throws.
            mIndex = (mIndex + 1) % mTipList.size();
            postDelayed(this, INTERVAL);
        }
    };

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first tip at once, then the next one every three seconds.
     */
    public void setTipList(List<String> tipList) {
        // Removing any pending callback first keeps a second call from leaving two loops posted at
        // once.
        removeCallbacks(mShowNext);
        mTipList = tipList;
        mIndex = 0;
        mShowNext.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mShowNext);
        super.onDetachedFromWindow();
    }
}
