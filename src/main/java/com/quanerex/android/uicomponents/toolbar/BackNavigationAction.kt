/*
 * Describes a toolbar back action: an icon that NavigationIconProvider gives for the BACK action
 * in the given color, a BackNavigationListener built on the activity, and the BACK action. All
 * three are passed up to the sealed base.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import icons.NavigationIconProvider
import listeners.BackNavigationListener

/**
 * Defaults are computed from the earlier parameters iconColor and activity, and any of them can be
 * replaced by a caller.
 */
data class BackNavigationAction(
    private val iconColor: Int,
    protected val activity: Activity,
    override val navigationIcon: Drawable? = NavigationIconProvider.getNavigationIcon(
        activity = activity,
        iconColor = iconColor,
        action = ToolbarConfiguration.Action.BACK
    ),
    override val navigationListener: BackNavigationListener? = BackNavigationListener(activity),
    override val action: ToolbarConfiguration.Action = ToolbarConfiguration.Action.BACK
) : ToolbarNavigationAction(
    activity = activity,
    navigationIcon = navigationIcon,
    navigationListener = navigationListener,
    action = action
)
