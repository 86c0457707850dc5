package com.quanerex.android.andesui.carousel.utils

import android.view.View
import com.quanerex.android.andesui.carousel.AndesCarousel

/**
 * Feeds an [AndesCarousel]: its items' layout, how many there are, how each is filled and what a
 * tap on one does.
 */
interface AndesCarouselDelegate {
    /**
     * The layout every item is inflated from.
     */
    fun getItemLayout(andesCarouselView: AndesCarousel): Int

    /**
     * The item at the position was tapped.
     */
    fun onItemClick(andesCarouselView: AndesCarousel, position: Int)

    /**
     * The number of items.
     */
    fun getItemCount(andesCarouselView: AndesCarousel): Int

    /**
     * Fills the item view for the position.
     */
    fun bindItem(andesCarouselView: AndesCarousel, view: View, position: Int)
}
