/*
 * Picks a toolkit drawable for each toolbar action and tints it. The when is an expression, so it
 * must cover every Action value, and a new value will not compile until it gets a branch.
 */
package navigation

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.quanerex.android.uicomponents.toolbar.R
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration

/**
 * The toolbar's navigation icon for an action, tinted; NONE has no icon.
 */
object NavigationIconFactory {
    fun create(context: Context, @ColorInt tint: Int, action: ToolbarConfiguration.Action): Drawable? {
        val icon = when (action) {
            ToolbarConfiguration.Action.BACK -> R.drawable.andes_toolbar_back
            ToolbarConfiguration.Action.CLOSE -> R.drawable.andes_toolbar_close
            ToolbarConfiguration.Action.DRAWER -> R.drawable.andes_toolbar_drawer
            ToolbarConfiguration.Action.NONE -> return null
        }
        // mutate gives this drawable its own state, so the tint does not recolour other uses of
        // the same resource. If getDrawable returns null, create also returns null.
        return ContextCompat.getDrawable(context, icon)?.mutate()?.apply { setTint(tint) }
    }
}
