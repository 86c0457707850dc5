/*
 * A process-wide holder for toolbar setup: it hands out a toolbar configuration and lets the
 * activity's ToolbarCustomizer component adjust a given toolbar.
 */
package toolbar

import android.app.Activity
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.uicomponents.toolbar.DefaultToolbarConfiguration
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import customization.ToolbarCustomizer

object ToolbarConfigurator {
    /**
     * Never reassigned here, so getToolbarConfiguration returns this default instance.
     */
    private var toolbarConfiguration: ToolbarConfiguration = DefaultToolbarConfiguration()
    var isEnabled: Boolean = true
        private set

    fun configureToolbar(activity: Activity, meliToolbar: MeliToolbar) {
        // Activities that are not AbstractActivity, or that return null for the ToolbarCustomizer
        // component, leave the toolbar unchanged.
        if (activity is AbstractActivity) {
            activity.getComponent(ToolbarCustomizer::class.java)?.configure(meliToolbar)
        }
    }

    fun getToolbarConfiguration(): ToolbarConfiguration {
        return toolbarConfiguration
    }
}
