/*
 * Describes a toolbar with no navigation action: it has no icon and no listener, and its action is
 * NONE.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Every parameter has a default, so NoneNavigationAction() needs no activity at all.
 */
data class NoneNavigationAction(
    protected val activity: Activity? = null,
    override val navigationIcon: Drawable? = null,
    override val navigationListener: View.OnClickListener? = null,
    override val action: ToolbarConfiguration.Action = ToolbarConfiguration.Action.NONE
) : ToolbarNavigationAction(
    activity = activity,
    navigationIcon = navigationIcon,
    navigationListener = navigationListener,
    action = action
)
