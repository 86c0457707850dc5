package icons

import android.app.Activity
import android.graphics.drawable.Drawable
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import navigation.NavigationIconFactory

/**
 * The navigation icon of a toolbar action for an activity.
 */
object NavigationIconProvider {
    fun getNavigationIcon(activity: Activity, iconColor: Int, action: ToolbarConfiguration.Action): Drawable? =
        NavigationIconFactory.create(activity, iconColor, action)
}
