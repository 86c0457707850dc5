/*
 * Pages map cards and sizes its own height to the current page, reporting the visible card height
 * to a weakly held MapView. setFixedHeight or clearFixedHeight set the height spec and flag a
 * remeasure; the next onMeasure outside an animation measures the page view for the current item,
 * caps it at the pager's bottom coordinate and animates the layout height there, notifying the map
 * on each frame. Swiping can be switched off, which blocks scrolling and touch handling. The
 * adapter must be a MapCardPagerAdapter because page lookup casts to it.
 */
package com.quanerex.android.maps.views.viewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanerex.android.maps.views.MapView;

import app.maps.IntegerResources;
import app.maps.cards.MapCardPagerAdapter;

import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

public class MapCardsViewPager extends ViewPager {
    /**
     * Milliseconds, read once from an integer resource.
     */
    private final int animationDuration;
    private boolean swipeEnabled = true;
    /**
     * UNSPECIFIED with size 0 lets the page measure at whatever height it wants.
     */
    private int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private boolean needsMeasure;
    /**
     * True from animation start until it ends or is cancelled; onMeasure defers height changes
     * meanwhile.
     */
    boolean animating;
    /**
     * Held weakly so the pager does not keep the map alive.
     */
    private WeakReference<MapView> mapViewRef;

    public MapCardsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationDuration = context.getResources().getInteger(IntegerResources.andes_maps_cards_animation_duration);
    }

    private void animateHeight(final int height) {
        final int startHeight = getHeight();
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, height);

        animator.setDuration(animationDuration);
        // Growing from zero waits 300 ms before starting.
        animator.setStartDelay(startHeight == 0 ? 300 : 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // From zero the map gets the final height on every frame, so it reserves the full
                // space at once; from 200 to 400 it gets each value in between.
                notifyVisibleArea(startHeight == 0 ? height : animatedValue);
                // Writes the height straight into the layout params and asks for a new layout each
                // frame.
                getLayoutParams().height = animatedValue;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
        // Reports before the first frame, which matters during the start delay.
        notifyVisibleArea(startHeight == 0 ? height : startHeight);
    }

    private View getCurrentView() {
        MapCardPagerAdapter adapter = (MapCardPagerAdapter) getAdapter();
        View found = null;
        // Returns null with no adapter or no items.
        if ((adapter != null) && adapter.getCount() > 0) {
            Object itemAt = adapter.getItemAt(getCurrentItem());
            // Several pages can be attached at once, so the child matching the current item is
            // searched for rather than taken by index.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (adapter.isViewForItem(child, itemAt)) {
                    found = child;
                    break;
                }
            }
        }
        return found;
    }

    public void setFixedHeight(int height) {
        // EXACTLY forces the page to measure at this height.
        measureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        needsMeasure = true;
        requestLayout();
    }

    public void clearFixedHeight() {
        measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        needsMeasure = true;
        requestLayout();
    }

    void notifyVisibleArea(int visibleHeight) {
        if (mapViewRef != null) {
            MapView mapView = mapViewRef.get();
            if (mapView != null) {
                mapView.onVisibleAreaChanged(visibleHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While animating the flag stays set, so a pending request is handled on a later measure
        // pass after the animation.
        if (!animating && needsMeasure) {
            needsMeasure = false;
            View current = getCurrentView();
            if (current != null) {
                current.measure(widthMeasureSpec, measureSpec);
                int currentHeight = current.getMeasuredHeight();
                // Caps at the bottom coordinate: a page measuring 900 with bottom 700 animates to
                // 700.
                animateHeight(Math.min(currentHeight, getBottom()));
            } else {
                // With no current page the height drops to 0 at once, with no animation and no map
                // notification.
                getLayoutParams().height = 0;
            }
        }
        // The pager's own measuring always runs with the original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter fails this check too.
        if (!(adapter instanceof MapCardPagerAdapter)) {
            throw new IllegalArgumentException("MapCardsViewPager requires a MapItemsViewPagerAdapter instance");
        }
        super.setAdapter(adapter);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // With swiping off, reports it cannot scroll either way.
        return swipeEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // An IllegalArgumentException thrown here is reported as not intercepted rather than
            // propagated.
            return swipeEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Same handling as interception: the exception becomes an unhandled touch.
            return swipeEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    public void setMap(MapView mapView) {
        // Replaces any earlier map; if the map is collected, notifications are dropped.
        mapViewRef = new WeakReference<>(mapView);
    }
}
