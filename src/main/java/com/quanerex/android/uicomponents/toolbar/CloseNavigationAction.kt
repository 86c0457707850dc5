/*
 * Describes a toolbar close action: an icon for the CLOSE action in the given color, a
 * CloseNavigationListener built on the activity, and the CLOSE action. All are handed to the
 * sealed base.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import icons.NavigationIconProvider
import listeners.CloseNavigationListener

/**
 * Unlike the back and drawer variants, the listener type is non-null, so a caller cannot pass null
 * to drop the click handler.
 */
data class CloseNavigationAction(
    private val iconColor: Int,
    protected val activity: Activity,
    override val navigationIcon: Drawable? = NavigationIconProvider.getNavigationIcon(
        activity = activity,
        iconColor = iconColor,
        action = ToolbarConfiguration.Action.CLOSE
    ),
    override val navigationListener: View.OnClickListener = CloseNavigationListener(activity),
    override val action: ToolbarConfiguration.Action = ToolbarConfiguration.Action.CLOSE
) : ToolbarNavigationAction(
    activity = activity,
    navigationIcon = navigationIcon,
    navigationListener = navigationListener,
    action = action
)
