/*
 * Sends analytics events about dynamic feature modules through Drasavel. Most events share one
 * builder that prefixes the path with /dynamic_feature and attaches the module's static links,
 * dynamic link, name and the caller's mode. Each public method adds its own path suffix and any
 * extra field, then sends. The unknown-module failure has no catalog entry, so it builds the same
 * failed path by hand and attaches only the static link.
 */
package app.dynamicmodule

import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder

object DynamicModuleTracker {

    private fun createTrackBuilder(
        path: String,
        module: DynamicModuleCatalog,
        mode: String
    ): TrackBuilder {
        // joinToString uses its default ", " separator, so links a and b become "a, b".
        return Drasavel.eventBuilder("/dynamic_feature$path")
            .withData(
                "static_deeplink",
                module.staticLinks.joinToString()
            )
            .withData("dynamic_deeplink", module.dynamicLink)
            .withData("module_name", module.moduleName)
            .withData("mode", mode)
    }

    fun trackCanceled(module: DynamicModuleCatalog, mode: String) {
        createTrackBuilder("/canceled", module, mode).send()
    }

    fun trackFailed(module: DynamicModuleCatalog, errorMessage: String?, mode: String) {
        createTrackBuilder("/failed", module, mode)
            .withData("failed_reason", errorMessage)
            .send()
    }

    fun trackInstalled(module: DynamicModuleCatalog, mode: String) {
        createTrackBuilder("/installed", module, mode).send()
    }

    fun trackLaunched(module: DynamicModuleCatalog, mode: String) {
        createTrackBuilder("/launched", module, mode).send()
    }

    /**
     * Sends its own /installed event that carries download_time. For example, a start of 1000.0
     * and an end of 3500.0 give 2.5.
     */
    fun trackDownloadTime(
        module: DynamicModuleCatalog,
        startDownloading: Double,
        endDownloading: Double,
        mode: String
    ) {
        // Timestamps are in milliseconds; the tracked value is in seconds
        createTrackBuilder("/installed", module, mode)
            .withData(
                "download_time",
                (endDownloading - startDownloading) / 1000
            )
            .send()
    }

    fun trackFlowTime(
        module: DynamicModuleCatalog,
        startFlow: Double,
        endFlow: Double,
        mode: String
    ) {
        // This is also an /installed event, so flow_time and download_time arrive as separate
        // events on the same path, each with the shared module fields.
        createTrackBuilder("/installed", module, mode)
            .withData(
                "flow_time",
                (endFlow - startFlow) / 1000
            )
            .send()
    }

    fun trackStarted(module: DynamicModuleCatalog, mode: String) {
        createTrackBuilder("/started", module, mode).send()
    }

    fun trackUnknownModuleFailure(staticLink: String, mode: String) {
        // The path is written out to match the builder's /failed path. The reason embeds the link,
        // so link x gives "Unknown Module:x".
        Drasavel.eventBuilder("/dynamic_feature/failed")
            .withData("failed_reason", "Unknown Module:$staticLink")
            .withData("static_deeplink", staticLink)
            .withData("mode", mode)
            .send()
    }
}
