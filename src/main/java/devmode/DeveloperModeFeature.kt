/*
 * Closed set of six singleton developer mode features, used as keys of the DeveloperModeRegistry
 * row table.
 */
package devmode

sealed class DeveloperModeFeature {
    object FeatureFlags : DeveloperModeFeature()
    object Proxy2 : DeveloperModeFeature()
    object TestUsers : DeveloperModeFeature()
    object InAppReport : DeveloperModeFeature()
    object LeakCanary : DeveloperModeFeature()
    object WebViewConfigurations : DeveloperModeFeature()
}
