/*
 * Describes a toolbar drawer action: an icon for the DRAWER action in the given color, a
 * DrawerNavigationListener built on the activity, and the DRAWER action. All are passed to the
 * sealed base.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import icons.NavigationIconProvider
import listeners.DrawerNavigationListener

/**
 * iconColor has no default and is only used for the default icon, so it is still required when a
 * caller passes its own navigationIcon.
 */
data class DrawerNavigationAction(
    private val iconColor: Int,
    protected val activity: Activity,
    override val navigationIcon: Drawable? = NavigationIconProvider.getNavigationIcon(
        activity = activity,
        iconColor = iconColor,
        action = ToolbarConfiguration.Action.DRAWER
    ),
    override val navigationListener: View.OnClickListener? = DrawerNavigationListener(activity),
    override val action: ToolbarConfiguration.Action = ToolbarConfiguration.Action.DRAWER
) : ToolbarNavigationAction(
    activity = activity,
    navigationIcon = navigationIcon,
    navigationListener = navigationListener,
    action = action
)
