/*
 * Sealed root of the toolbar navigation actions, so only subclasses declared in this module can
 * extend it.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Constructor parameters are not stored, and callers read the values from the abstract properties
 * that each subclass overrides.
 */
sealed class ToolbarNavigationAction(
    activity: Activity?,
    navigationIcon: Drawable?,
    navigationListener: View.OnClickListener?,
    action: ToolbarConfiguration.Action
) {

    abstract val navigationIcon: Drawable?

    abstract val navigationListener: View.OnClickListener?

    abstract val action: ToolbarConfiguration.Action
}
