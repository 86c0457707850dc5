package com.quanerex.android.maps.views.cards.selectable;

import android.view.ViewGroup;

import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;

/**
 * Card state that renders nothing by itself; a tap, a swipe up or the secondary action switch to the text card.
 */
public class ActionSelectableCard extends SelectableCardBase {

    ActionSelectableCard(MapItemSelectableCardView cardView, SelectableCardMapPoint mapPoint) {
        super(cardView, mapPoint);
    }

    @Override
    InfoBuilder addTrackingData(InfoBuilder builder, Object screenId) {
        // Adds no fields, because this state shows no text.
        return builder;
    }

    @Override
    protected void onTap() {
        showTextCard();
    }

    @Override
    protected void onSwipeUp() {
        showTextCard();
    }

    @Override
    protected void onSecondaryAction() {
        showTextCard();
    }

    private void showTextCard() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            view.attachPresenter(new SelectableTextCard(view, mapPoint));
        }
    }

    @Override
    void onShown() {
        // Shows the footer and fixes the pager to the card height.
        postSizeChangedEvent(new CardSizeChangedEvent.ShownCardEvent());
    }

    @Override
    void onCollapsed() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            // Going through SelectedTextCard posts NoAdjustCardEvent, so collapsing does not move
            // the camera.
            view.attachPresenter(new SelectedTextCard(view, mapPoint));
        }
    }

    @Override
    void render(ViewGroup rootView) {
        //No-op: we want the card hidden until the user touches it.
    }
}
