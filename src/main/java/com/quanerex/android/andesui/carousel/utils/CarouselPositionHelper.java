/*
 * Abstracts how an AndesCarousel reads and sets its current position, counts its items and binds
 * an item view to a position.
 */
package com.quanerex.android.andesui.carousel.utils;

import android.view.View;

import com.quanerex.android.andesui.carousel.AndesCarousel;

public interface CarouselPositionHelper {
    void setCurrentPosition(AndesCarousel andesCarousel, int position);

    int getCurrentPosition(AndesCarousel andesCarousel);

    int getItemCount(AndesCarousel andesCarousel);

    void bindItem(AndesCarousel andesCarousel, View view, int itemPosition);
}
