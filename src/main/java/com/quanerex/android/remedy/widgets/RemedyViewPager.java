/*
 * A ViewPager whose swiping can be switched off, and which takes the height of its tallest child
 * when its height is not fixed. While paging is disabled, it neither intercepts nor handles
 * touches.
 */
package com.quanerex.android.remedy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RemedyViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean pagingEnabled = true;

    public RemedyViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Returning false leaves touches to the children and starts no drag.
        return false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int perfectMeshHeight = heightMeasureSpec;
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An EXACTLY height spec is passed through unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            // ViewPager's own measure runs first so the children it holds are present to be
            // counted below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // use the height of the tallest child
            int maximumMeshHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // Each child is measured with an unspecified height to get its natural height.
                // Children of 120, 300 and 200 give an exact height of 300.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                final int h = child.getMeasuredHeight();

                if (h > maximumMeshHeight) {
                    maximumMeshHeight = h;
                }
            }

            perfectMeshHeight = MeasureSpec.makeMeasureSpec(maximumMeshHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, perfectMeshHeight);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        // Returning false consumes nothing, so no page change can start from a touch.
        return false;
    }

    public void setPagingEnabled(final boolean value) {
        this.pagingEnabled = value;
    }
}
