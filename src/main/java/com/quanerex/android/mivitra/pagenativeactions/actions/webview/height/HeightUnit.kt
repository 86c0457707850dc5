/*
 * Marks a parsed height number as pixels or as a percentage of screen height.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.webview.height

internal sealed class HeightUnit(private val unit: Unit) {
    class Pixel(val value: Int) : HeightUnit(Unit.PIXEL)
    class Percentage(val value: Int) : HeightUnit(Unit.PERCENTAGE)
}
