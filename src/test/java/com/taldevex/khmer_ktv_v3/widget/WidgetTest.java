/*
 * Tests two touch-handling views by feeding onInterceptTouchEvent hand-made events: MyViewPager's
 * reports of drags beyond its first or last page, and which drags CustomScrollView takes for
 * itself.
 */
package com.taldevex.khmer_ktv_v3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taldevex.khmer_ktv_v3.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A single-pointer event at (x, y) with zero down and event times and no meta state.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void myViewPagerReportsDragsPastFirstAndLastPage() {
        final StringBuilder calls = new StringBuilder();
        MyViewPager pager = new MyViewPager(context, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
        });
        // Attaching the pager to an activity and idling the main looper lays it out with its pages
        // before any touch is sent.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setOnSwipeOutListener(new MyViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                calls.append("start ");
            }

            @Override
            public void onSwipeOutAtEnd() {
                calls.append("end ");
            }
        });
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        // On page 0, a drag from x 100 to 60 moves toward the next page and reports nothing;
        // moving on to 200, right of the start, drags before the first page and reports start.
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 50));
        assertEquals("", calls.toString());
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 50));
        assertEquals("start ", calls.toString());

        pager.setCurrentItem(1);
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 50));
        // On the last page, dragging left from 200 to 100 reports end.
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 50));
        assertEquals("start end ", calls.toString());
    }

    private boolean scrollViewTakes(float x, float y) {
        CustomScrollView scrollView = new CustomScrollView(context, null);
        View content = new View(context);
        // Content 5000 high makes the view scrollable, so a vertical drag has something to scroll.
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        TestSupport.layout(scrollView);
        assertFalse(scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        return scrollView.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
    }

    @Test
    public void customScrollViewTakesOnlyMostlyVerticalDrags() {
        // From the down at (100, 100), a move 10 across and 300 down is taken; 400 across and 300
        // down, or 300 across and 10 down, is not.
        assertTrue(scrollViewTakes(110, 400));
        assertFalse(scrollViewTakes(500, 400));
        assertFalse(scrollViewTakes(400, 110));
    }
}
