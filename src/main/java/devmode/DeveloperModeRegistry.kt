/*
 * Fixed table that maps each DeveloperModeFeature to the DeveloperModeRow displayed for it;
 * DeveloperModeShakePresenter looks rows up here when features are added.
 */
package devmode

import com.quanerex.android.developer_mode.data.model.DeveloperModeRow

object DeveloperModeRegistry {

    /**
     * Every row starts with status false, and only In App Report carries a deep link.
     */
    private val rows = hashMapOf(
        DeveloperModeFeature.FeatureFlags to DeveloperModeRow(
            name = "Feature Flags",
            status = false
        ),
        DeveloperModeFeature.TestUsers to DeveloperModeRow(
            name = "Test Users",
            status = false
        ),
        DeveloperModeFeature.Proxy2 to DeveloperModeRow(
            name = "Proxy",
            status = false
        ),
        DeveloperModeFeature.InAppReport to DeveloperModeRow(
            name = "In App Report",
            deepLink = "exampleapp://in_app_report/report",
            status = false
        ),
        DeveloperModeFeature.LeakCanary to DeveloperModeRow(
            name = "Leak Canary",
            status = false
        ),
        DeveloperModeFeature.WebViewConfigurations to DeveloperModeRow(
            name = "WebView Configurations",
            status = false
        )
    )

    /**
     * Returns null for a feature that has no entry, and callers skip that feature.
     */
    fun getRow(developerModeFeature: DeveloperModeFeature): DeveloperModeRow? = rows[developerModeFeature]

    /**
     * Copies the keys, so changing the returned set does not change the map.
     */
    fun getFeatures(): Set<DeveloperModeFeature> = rows.keys.toSet()
}
