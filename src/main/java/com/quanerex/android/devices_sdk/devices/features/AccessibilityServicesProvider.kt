/*
 * Lists installed accessibility services, leaving out a fixed ignore list, and marks each one as
 * enabled or not. The list is only built when a remote feature flag allows it.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import utils.SsidFormatter

class AccessibilityServicesProvider(private val context: Context?) {

    /**
     * The flag is read with a default of false, so the list stays off unless the flag is set.
     */
    private val flagKey = "device_accessibility_packages_enabled"

    private val ignoredPackages = listOf(
        "com.google.android.marvin.talkback",
        "com.google.android.apps.accessibility.auditor",
        "com.samsung.android.accessibility.talkback",
        "com.samsung.accessibility",
        "com.microsoft.appmanager",
        "com.safeincloud.free",
        "com.motorola.actions",
        "com.x8bit.bitwarden",
        "com.zhiliaoapp.musically",
        "com.android.bluetooth",
        "com.huawei.HwMultiScreenShot",
        "com.android.settings",
        "com.miui.securitycenter",
        "com.xiaomi.misettings",
        "com.sec.android.app.camera",
        "com.android.email",
        "com.miui.whetstone",
        "com.huawei.recsys"
    )

    fun getAccessibilityPackages(): List<AccessibilityPackage>? {
        // Returns null rather than an empty list when the flag is off, and context must be
        // non-null or this throws.
        if (!FeatureFlagChecker.isFeatureEnabled(context!!, flagKey, false)) return null
        val listPkgs = mutableListOf<AccessibilityPackage>()
        val manager: AccessibilityManager =
            context!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        val accServices: List<AccessibilityServiceInfo> =
            manager.installedAccessibilityServiceList ?: return null

        // -1 is the mask for all feedback types, so every enabled service is returned.
        val accessibilityEnabledApps = manager.getEnabledAccessibilityServiceList(-1)

        accServices.forEach { service ->
            val pkgData = service.resolveInfo.serviceInfo

            // Skips entries with no service info, entries from ignored packages, and entries whose
            // name and package are both null or are both the literal text "null".
            if (pkgData == null ||
                ignoredPackages.contains(pkgData.packageName) ||
                (pkgData.name == null && pkgData.packageName == null) ||
                (pkgData.name == "null" && pkgData.packageName == "null")
            ) {
                return@forEach
            }

            // A service counts as active only when an enabled service matches on both package and
            // class name, and a null enabled list gives false.
            val isActive = accessibilityEnabledApps?.any {
                it != null && it.resolveInfo != null && it.resolveInfo.serviceInfo != null &&
                        it.resolveInfo.serviceInfo.packageName == pkgData.packageName &&
                        it.resolveInfo.serviceInfo.name == pkgData.name
            } == true
            listPkgs.add(
                AccessibilityPackage(
                    SsidFormatter.format(pkgData.packageName),
                    SsidFormatter.format(pkgData.name),
                    isActive
                )
            )
        }
        // The list can be empty when every service was skipped.
        return listPkgs
    }
}
