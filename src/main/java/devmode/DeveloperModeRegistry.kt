package devmode

import com.quanerex.android.developer_mode.data.model.DeveloperModeRow

object DeveloperModeRegistry {

    private val rows = hashMapOf(
        DeveloperModeFeature.FeatureFlags to DeveloperModeRow(
            title = "Feature Flags",
            isDeeplink = false
        ),
        DeveloperModeFeature.TestUsers to DeveloperModeRow(
            title = "Test Users",
            isDeeplink = false
        ),
        DeveloperModeFeature.Proxy2 to DeveloperModeRow(
            title = "Proxy",
            isDeeplink = false
        ),
        DeveloperModeFeature.InAppReport to DeveloperModeRow(
            title = "In App Report",
            deeplink = "exampleapp://in_app_report/report",
            isDeeplink = false
        ),
        DeveloperModeFeature.LeakCanary to DeveloperModeRow(
            title = "Leak Canary",
            isDeeplink = false
        ),
        DeveloperModeFeature.WebViewConfigurations to DeveloperModeRow(
            title = "WebView Configurations",
            isDeeplink = false
        )
    )

    /**
     * Returns null for a feature without a row.
     */
    fun getRow(developerModeFeature: DeveloperModeFeature): DeveloperModeRow? = rows[developerModeFeature]

    /**
     * toSet returns a copy, so callers can't change the registry's keys.
     */
    fun getFeatures(): Set<DeveloperModeFeature> = rows.keys.toSet()
}
