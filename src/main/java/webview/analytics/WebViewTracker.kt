/*
 * Sends a Drasavel view event for a web view, tagged "webkit" and named from MappingRegistry by
 * the context's class name. It also sets NO_OP tracking info on a registry's AnalyticsBehaviour
 * when the registry returns one.
 */
package webview.analytics

import android.content.Context
import android.net.Uri
import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import behaviours.BehaviourRegistry
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackMode
import mapping.MappingRegistry

object WebViewTracker {

    @JvmStatic
    fun addAnalyticsBehaviour(behaviourCollection: BehaviourRegistry) {
        val behaviour = behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)
        behaviour?.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
    }

    @JvmStatic
    fun trackWebView(context: Context?, uri: Uri?, url: String) {
        // A null uri sends nothing, and url is not read.
        if (uri != null) {
            val builder = Drasavel.viewBuilder()
            builder.setMode(TrackMode.NORMAL)

            builder.setViewContext(resolveContextName(context))
            builder.addTechnology("webkit")
            builder.send()
        }
    }

    private fun resolveContextName(context: Context?): String {
        // The name stays "unknown" for a null context or for a mapping without a name.
        var name = "unknown"
        context?.let {
            val className = it.javaClass.name
            val mapping = MappingRegistry.findMapping(className)
            name = mapping.name ?: "unknown"
        }
        return name
    }

}
