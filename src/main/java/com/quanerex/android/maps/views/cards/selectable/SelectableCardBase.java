/*
 * Shared base for the card presenters, each bound to one card view and one map point. Construction
 * installs a gesture detector and a click listener on the card view, turning flings into onSwipeUp
 * or onSwipeDown and taps into onTap. Subclasses override those no-op hooks and change state by
 * attaching a new presenter to the view. Subclasses also supply rendering, tracking data and shown
 * or collapsed handling, post size-changed events to the event bus, and swap their layout in
 * through replaceCardView.
 */
package com.quanerex.android.maps.views.cards.selectable;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.core.view.GestureDetectorCompat;

import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;

import resources.DimenResources;
import app.maps.IntegerResources;

import legacy.EventBusFacade;

import java.lang.ref.WeakReference;

@SuppressLint("ClickableViewAccessibility")
abstract class SelectableCardBase {

    /**
     * Held weakly, so the presenter does not keep the card view alive.
     */
    protected final WeakReference<MapItemSelectableCardView> viewRef;

    protected final SelectableCardMapPoint mapPoint;

    SelectableCardBase(MapItemSelectableCardView cardView, SelectableCardMapPoint mapPoint) {
        this.viewRef = new WeakReference<>(cardView);
        this.mapPoint = mapPoint;
        // The card view must be non-null here, because setupGestures dereferences it straight
        // away.
        setupGestures();
    }

    private void setupGestures() {
        final int touchSlop = viewRef.get().getResources().getDimensionPixelSize(DimenResources.touchSlop);
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(viewRef.get().getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Claiming the down event is what lets the detector receive the rest of
                        // the gesture.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // Only vertical travel beyond the touch slop dimension counts, and a
                        // negative velocityY means an upward fling. With a slop of 24 px, a 40 px
                        // upward fling calls onSwipeUp, while a 10 px one does nothing but is
                        // still consumed.
                        if (e1 != null && e2 != null && Math.abs(e1.getY() - e2.getY()) > touchSlop) {
                            if (velocityY < 0.f) {
                                onSwipeUp();
                            } else {
                                onSwipeDown();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        onTap();
                        return true;
                    }
                });

        viewRef.get().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        viewRef.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    abstract InfoBuilder addTrackingData(InfoBuilder builder, Object screenId);

    protected void onTap() {
    }

    protected void onDetailsRequested() {
    }

    protected void onSwipeUp() {
    }

    protected void onSwipeDown() {
    }

    protected void onSecondaryAction() {
    }

    abstract void onShown();

    abstract void onCollapsed();

    protected void postSizeChangedEvent(CardSizeChangedEvent event) {
        EventBusFacade.defaultInstance().post(event);
    }

    abstract void render(ViewGroup rootView);

    protected void replaceCardView(ViewGroup rootView, View newView) {
        // The class-name tag shows whether the outgoing card is of the same kind.
        newView.setTag(getClass().getSimpleName());
        rootView.addView(newView, 0);
        // Inserting at 0 shifts the previous first child to index 1, which is then removed. The
        // new card fades in only on a change of kind, such as SelectedTextCard replacing
        // SelectableTextCard; re-rendering the same class swaps without animation.
        if (rootView.getChildCount() > 1) {
            View oldCard = rootView.getChildAt(1);
            rootView.removeView(oldCard);
            if (!oldCard.getTag().equals(newView.getTag())) {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(rootView.getResources().getInteger(IntegerResources.fadeDuration));
                animation.setStartOffset(rootView.getResources().getInteger(IntegerResources.startOffset));
                animation.setFillAfter(true);
                newView.startAnimation(animation);
            }
        }
    }
}
