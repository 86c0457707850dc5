package com.quanerex.android.mivitra.pagenativeactions.model

/**
 * End state of a toolbar transition: the visibility it gets and the sides it is connected by.
 */
data class ToolbarFadeSpec(val visibility: Int, val startSide: Int, val endSide: Int)
