package com.quanerex.android.maps.views.cards.selectable;

import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;

/**
 * A variant of the text card whose shown event does not adjust the map camera.
 */
public class SelectedTextCard extends SelectableTextCard {

    SelectedTextCard(MapItemSelectableCardView cardView, SelectableCardMapPoint mapPoint) {
        super(cardView, mapPoint);
    }

    @Override
    void onShown() {
        // NoAdjustCardEvent skips both locking the region and adjusting the camera.
        postSizeChangedEvent(new CardSizeChangedEvent.NoAdjustCardEvent());
    }
}
