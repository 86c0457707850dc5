package com.quanerex.android.flox.engine

import actionbar.Colors
import actionbar.Layouts

/**
 * Defaults of the action bar of a flox screen.
 */
object FloxEngineConstants {
    val DEFAULT_PRIMARY_COLOR = Colors.defaultBackgroundColor
    val DEFAULT_SECONDARY_COLOR = Colors.defaultTitleColor
    val DEFAULT_LAYOUT_ID = Layouts.andesHeader
}
