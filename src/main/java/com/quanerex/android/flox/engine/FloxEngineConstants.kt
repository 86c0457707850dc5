package com.quanerex.android.flox.engine

import actionbar.ClassConstructor
import actionbar.Layouts

/**
 * Defaults of the action bar of a flox screen.
 */
object FloxEngineConstants {
    val DEFAULT_PRIMARY_COLOR = ClassConstructor.defaultBackgroundColor
    val DEFAULT_SECONDARY_COLOR = ClassConstructor.defaultTitleColor
    val DEFAULT_LAYOUT_ID = Layouts.andesHeader
}
