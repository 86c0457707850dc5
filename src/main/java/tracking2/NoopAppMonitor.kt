/*
 * Implements TrackingDataSource without tracking anything. Each method returns a fixed result: the
 * NOOP build type, a "noop" screen, an empty list or a null id. Every method except getDeviceId
 * writes an info log tagged "noop".
 */
package tracking2

import android.util.Log
import com.quanerex.android.app_monitoring.core.services.trackingdata.BuildType
import java.net.URL

internal class NoopAppMonitor : TrackingDataSource {

    private val logTag = "noop"
    override fun getBuildType(): BuildType {
        Log.i(logTag, "environment()")
        return BuildType.NOOP
    }

    override fun getActiveScreen(): IdentifiableScreen {
        Log.i(logTag, "activeScreen()")
        return IdentifiableScreen("noop", "noop")
    }

    override fun getNavigatedScreens(): List<IdentifiableScreen> {
        Log.i(logTag, "navigatedScreens()")
        return listOf()
    }

    override fun getDeviceId(flag: Boolean): String? {
        return null
    }

    /**
     * The url, module and extra data are ignored.
     */
    override fun track(url: URL, module: String, extraData: Map<String, Any?>?) {
        Log.i(logTag, "trackWebView()")
    }
}
