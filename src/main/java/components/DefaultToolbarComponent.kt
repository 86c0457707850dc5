package components

import com.quanerex.android.uicomponents.toolbar.MeliToolbar

/**
 * Leaves the drawer toolbar as MeliToolbar set it up.
 */
class DefaultToolbarComponent : ToolbarComponent {
    override fun configure(toolbar: MeliToolbar) = Unit
}
