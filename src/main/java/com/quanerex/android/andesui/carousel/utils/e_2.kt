package com.quanerex.android.andesui.carousel.utils

import android.view.View
import com.quanerex.android.andesui.carousel.AndesCarousel

/**
 * Feeds an [AndesCarousel]: its items' layout, how many there are, how each is filled and what a
 * tap on one does.
 */
interface e_2 {
    /**
     * The layout every item is inflated from.
     */
    fun X0(andesCarouselView: AndesCarousel): Int

    /**
     * The item at the position was tapped.
     */
    fun Q0(andesCarouselView: AndesCarousel, position: Int)

    /**
     * The number of items.
     */
    fun d(andesCarouselView: AndesCarousel): Int

    /**
     * Fills the item view for the position.
     */
    fun e(andesCarouselView: AndesCarousel, view: View, position: Int)
}
