/*
 * Sets up debug tooling: LeakCanary's heap-analysis results are routed to a Flipper listener,
 * native libraries are loaded through SoLoader, and, only when Flipper is enabled for this
 * context, seven plugins are registered on the shared Flipper client before it starts.
 */
package app.debugtools

import android.content.Context
import com.facebook.flipper.android.AndroidFlipperClient
import com.facebook.flipper.android.utils.FlipperUtils
import com.facebook.flipper.plugins.crashreporter.CrashReporterPlugin
import com.facebook.flipper.plugins.databases.DatabasesFlipperPlugin
import com.facebook.flipper.plugins.inspector.DescriptorMapping
import com.facebook.flipper.plugins.inspector.InspectorFlipperPlugin
import com.facebook.flipper.plugins.leakcanary2.FlipperLeakListener
import com.facebook.flipper.plugins.leakcanary2.LeakCanary2FlipperPlugin
import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin
import com.facebook.flipper.plugins.sharedpreferences.SharedPreferencesFlipperPlugin
import com.facebook.soloader.SoLoader
import leakcanary.LeakCanary

object FlipperInitializer {

    fun initialize(context: Context) {
        // LeakCanary.config is replaced by a copy that changes only the listener and keeps every
        // other setting; this runs even when the Flipper check below fails.
        LeakCanary.config = LeakCanary.config.copy(
            onHeapAnalyzedListener = FlipperLeakListener(),
        )
        // SoLoader is initialised before AndroidFlipperClient.getInstance, which depends on native
        // libraries loaded through it.
        SoLoader.init(context, false)
        if (FlipperUtils.shouldEnableFlipper(context)) {
            val flipperClient = AndroidFlipperClient.getInstance(context)
            flipperClient.addPlugin(InspectorFlipperPlugin(context, DescriptorMapping.withDefaults()))
            flipperClient.addPlugin(SharedPreferencesFlipperPlugin(context))
            flipperClient.addPlugin(NavigationFlipperPlugin.getInstance())
            flipperClient.addPlugin(DatabasesFlipperPlugin(context))
            flipperClient.addPlugin(LeakCanary2FlipperPlugin())
            flipperClient.addPlugin(CrashReporterPlugin.getInstance())
            // Uses the single instance from FlipperNetworkHolder, not a new plugin.
            flipperClient.addPlugin(FlipperNetworkHolder.networkPlugin)

            // The client starts only after all plugins are added.
            flipperClient.start()
        }
    }
}
