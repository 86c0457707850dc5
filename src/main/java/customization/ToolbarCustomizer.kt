package customization

import com.quanerex.android.uicomponents.toolbar.MeliToolbar

/**
 * A component of an activity that adjusts its drawer toolbar.
 */
interface ToolbarCustomizer {
    fun configure(toolbar: MeliToolbar)
}
