/*
 * Event objects that tell their handler how to set up the card pager, the footer and the map when
 * a card changes size, with each subclass overriding the three steps. The base and
 * SelectedPinCardEvent allow swiping with no fixed height, and HiddenCardEvent disables swiping.
 * ShownCardEvent disables swiping and pins the pager to the card height. The footer fades to
 * transparent except under ShownCardEvent, which fades it to opaque.
 */
package com.quanerex.android.maps.views.cards;

import android.view.View;

import com.quanerex.android.maps.views.MapView;
import com.quanerex.android.maps.views.viewpager.MapCardsViewPager;

import resources.DimenResources;
import app.maps.IntegerResources;

public class CardSizeChangedEvent {

    public void prepareViewPager(MapCardsViewPager viewPager) {
        viewPager.setSwipeEnabled(true);
        viewPager.clearFixedHeight();
    }

    protected void fadeTo(View footerView, float alpha) {
        // ViewPropertyAnimator starts on its own, so no start call is needed; the duration comes
        // from an integer resource.
        footerView.animate()
                .alpha(alpha)
                .setDuration(footerView.getResources().getInteger(IntegerResources.fadeDuration));
    }

    public void fadeOut(View footerView) {
        fadeTo(footerView, 0.f);
    }

    public void lockMapRegion(MapView mapView) {
        mapView.lockVisibleRegion();
    }

    public static class HiddenCardEvent extends CardSizeChangedEvent {

        @Override
        public void prepareViewPager(MapCardsViewPager viewPager) {
            viewPager.setSwipeEnabled(false);
            viewPager.clearFixedHeight();
        }

        @Override
        public void fadeOut(View footerView) {
            fadeTo(footerView, 0.f);
        }
    }

    public static class SelectedPinCardEvent extends CardSizeChangedEvent {

        @Override
        public void prepareViewPager(MapCardsViewPager viewPager) {
            viewPager.setSwipeEnabled(true);
            viewPager.clearFixedHeight();
        }

        @Override
        public void lockMapRegion(MapView mapView) {
            // Locks the region first, then moves the camera so the selected pin is shown.
            super.lockMapRegion(mapView);
            mapView.adjustCameraToShowSelectedPin();
        }

        @Override
        public void fadeOut(View footerView) {
            fadeTo(footerView, 0.f);
        }
    }

    public static class NoAdjustCardEvent extends SelectedPinCardEvent {

        /**
         * Empty override: it neither locks the region nor moves the camera, while keeping the
         * selected-pin pager and footer behavior.
         */
        @Override
        public void lockMapRegion(MapView mapView) {
        }
    }

    public static class ShownCardEvent extends CardSizeChangedEvent {

        @Override
        public void prepareViewPager(MapCardsViewPager viewPager) {
            viewPager.setSwipeEnabled(false);
            viewPager.setFixedHeight(viewPager.getResources().getDimensionPixelSize(DimenResources.cardHeight));
        }

        @Override
        public void fadeOut(View footerView) {
            fadeTo(footerView, 1.f);
        }
    }
}
