/*
 * Bundles SDK settings, app identity, time, process, network, device and user details, consent and
 * per-feature maps into one immutable value.
 */
package datadog

import com.datadog.android.DatadogSite
import com.datadog.android.api.context.NetworkInfo
import com.datadog.android.privacy.TrackingConsent

/**
 * featuresContext holds a nested string-keyed map for each key; any nullable field may be left
 * null.
 */
data class DatadogContext(
    val site: DatadogSite,
    val clientToken: String,
    val service: String,
    val env: String,
    val version: String,
    val variant: String,
    val source: String,
    val sdkVersion: String,
    val time: TimeInfo,
    val processInfo: ProcessInfo?,
    val networkInfo: NetworkInfo?,
    val deviceInfo: DeviceInfo?,
    val userInfo: UserInfo?,
    val trackingConsent: TrackingConsent?,
    val featuresContext: Map<String, Map<String, Any?>>?
)
