/*
 * A ViewPager that reports drags past either end. A rightward drag on the first page calls
 * onSwipeOutAtStart, and a leftward drag on the last page calls onSwipeOutAtEnd. Detection happens
 * in onInterceptTouchEvent, which always returns ViewPager's own decision, so paging itself is
 * unchanged.
 */
package com.taldevex.khmer_ktv_v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    OnSwipeOutListener mListener;
    /**
     * X position of the last ACTION_DOWN; moves are measured against it, not against the previous
     * move.
     */
    float mStartDragX;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before touch events arrive, because onInterceptTouchEvent uses mListener.
     */
    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final float x = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // It can fire on each move of one gesture: down at x=100, then moves at 110 and
                // 130 on page 0, calls onSwipeOutAtStart twice.
                if (mStartDragX < x && getCurrentItem() == 0) {
                    mListener.onSwipeOutAtStart();
                } else if (mStartDragX > x && getCurrentItem() == getAdapter().getCount() - 1) {
                    mListener.onSwipeOutAtEnd();
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

}
