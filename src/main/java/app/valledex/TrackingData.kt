/*
 * Collects string key-value pairs about a web page for tracking. The setters write fixed keys into
 * params and store boolean flags as "true" or "false", while the version is kept in its own field.
 * The class is Parcelable so it can be placed in a Bundle. The companion also checks whether a
 * bridge argument describes a view event.
 */
package app.valledex

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView

class TrackingData() : Parcelable {

    /**
     * Backed by a HashMap, so key order is not kept and setting a key again overwrites the old
     * value.
     */
    val params: MutableMap<String, String> = HashMap()
    private var version: String? = null

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingData> {

            override fun createFromParcel(parcel: Parcel): TrackingData {
                // Reads back the single int written by writeToParcel so the parcel position stays
                // matched; its value is not checked.
                parcel.readInt()
                return TrackingData()
            }

            override fun newArray(size: Int): Array<TrackingData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns true only when args, which must be a Map, holds a String under "type" that
         * equals "view" with matching case. A missing key or a non-String value gives false, and a
         * non-Map args throws ClassCastException.
         */
        fun isWebViewEvent(args: Any): Boolean {
            val map = args as Map<*, *>
            val value = map["type"]

            if (value !is String || !value.equals("view")) {
                return false
            }

            return true
        }
    }

    fun getVersion(): String? = version

    override fun describeContents(): Int = 0

    fun setUrl(url: String) {
        params["url"] = url
    }

    fun setOpenInternalDeeplink(shouldOverrideUrl: Boolean) {
        params["open_internal_deeplink"] = shouldOverrideUrl.toString()
    }

    fun setOpenExternalDeeplink(shouldOverrideUrl: Boolean) {
        params["open_external_deeplink"] = shouldOverrideUrl.toString()
    }

    /**
     * Stores the WebView version, or "not_value" when none is found, so the key is always present
     * after this call.
     */
    fun setBrowserInfo(packageManager: PackageManager) {
        val browserVersion: String? = getBrowserVersion(packageManager)

        if (browserVersion == null) {
            params["browser_info"] = "not_value"
            return
        }

        params["browser_info"] = browserVersion
    }

    fun setQueryParams(queryParams: Set<String>) {
        // Stored in the set's toString form; for example, setOf("a", "b") becomes "[a, b]".
        params["query_params"] = queryParams.toString()
    }

    fun setAppName(name: String) {
        params["app_name"] = name
    }

    fun setVersion(version: String) {
        this.version = version
    }

    @SuppressLint("WebViewApiAvailability")
    fun getBrowserVersion(packageManager: PackageManager?): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView.getCurrentWebViewPackage()?.versionName
        } else {
            try {
                var packageInfo: PackageInfo? = null

                if (packageManager != null) {
                    packageInfo = packageManager.getPackageInfo("com.google.android.webview", 0)
                }

                packageInfo?.versionName
            } catch (ignore: PackageManager.NameNotFoundException) {
                null
            }
        }
    }

    // Only a marker value is written; the collected values are not parcelled.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
