/*
 * Maps a left-button style string onto a toolbar action: "back", "menu", "none" and "close" become
 * BACK, DRAWER, NONE and CLOSE.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration

internal object LeftButtonStyleMapper {

    private const val LEFT_BUTTON_BACK = "back"
    private const val LEFT_BUTTON_MENU = "menu"
    private const val LEFT_BUTTON_NONE = "none"
    private const val LEFT_BUTTON_CLOSE = "close"

    /**
     * Matching is exact, so any other string, including "Back" or an empty one, falls back to
     * BACK.
     */
    fun toToolbarAction(leftButtonStyle: String): ToolbarConfiguration.Action = when (leftButtonStyle) {
        LEFT_BUTTON_BACK -> ToolbarConfiguration.Action.BACK
        LEFT_BUTTON_MENU -> ToolbarConfiguration.Action.DRAWER
        LEFT_BUTTON_NONE -> ToolbarConfiguration.Action.NONE
        LEFT_BUTTON_CLOSE -> ToolbarConfiguration.Action.CLOSE
        else -> ToolbarConfiguration.Action.BACK
    }

}
