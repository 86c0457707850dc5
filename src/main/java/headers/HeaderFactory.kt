package headers

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import app.version.VersionChecker
import com.quanerex.android.restclient.extension.orDefault
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Factory for the headers to be used when running a request
 */
object HeaderFactory {
    /**
     * Joins the parameters as a GET query string
     * @param values Map for parameters
     * @return String with the parameters joined
     */
    private fun buildQuery(values: Map<String, String>?): String {
        if (values.isNullOrEmpty()) return ""

        val sb = StringBuilder()

        for ((key, value) in values) {
            // Every pair ends in "&" and the last one is dropped after the loop, so {a=1, b=2}
            // gives "a=1&b=2". Keys and values are not escaped here. Pair order follows the map's
            // iteration order.
            sb.append("%s=%s&".format(key, value))
        }

        sb.deleteCharAt(sb.length - 1)

        return sb.toString()
    }

    /**
     * Get build id
     * @return build id
     */
    private val buildId: String
        get() {
            val fingerPrints = Build.FINGERPRINT.split("/")
            // The fingerprint has the form brand/product/device:release/id/incremental:type/tags.
            // Splitting on "/" gives six parts, and index 3 is the build id. Any other shape
            // yields "unknown".
            return if (fingerPrints.size == 6) fingerPrints[3] else "unknown"
        }

    /**
     * Encode the header
     *
     * @param header the header received
     * @return a new header encoded
     */
    private fun encodeHeader(header: String?): String {
        return Uri.encode(header)
    }

    /**
     * Gets the device model, e.g. Motorola G, iPhone 6
     *
     * @return the model
     */
    private val deviceModel: String?
        get() = Build.MODEL

    /**
     * Gets the screen size for header: screenWidth x screenHeight
     *
     * @param metrics the device's display metrics
     * @return string representation of dimensions
     */
    private fun getScreenSize(metrics: DisplayMetrics): String {
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /**
     * Get the related apps header
     *
     * @param context This context is needed to get apps version
     * @param relatedApps apps whose package name appears here are left out of the header
     * @return header value encoded
     */
    private fun buildRelatedApps(context: Context, relatedApps: String): String {
        var agentApps = ""

        // This is a substring check, so any listed package that contains this name also leaves the
        // app out.
        if (!relatedApps.contains("com.quanerex")) {
            val marketplaceApkInfo = VersionChecker.checkVersion("com.quanerex", context)
            marketplaceApkInfo?.let {
                agentApps = "ML-${marketplaceApkInfo.versionCode}"
            }
        }

        if (!relatedApps.contains("com.mercadopago.wallet")) {
            val walletApkInfo = VersionChecker.checkVersion("com.mercadopago.wallet", context)
            walletApkInfo?.let {
                // The separator goes only between apps that are present, for example
                // "ML-<code>/MP-<code>".
                if (agentApps.isNotEmpty()) agentApps += "/"
                agentApps += "MP-${walletApkInfo.versionCode}"
            }
        }

        if (!relatedApps.contains("com.mercadoenvios.driver")) {
            val driverApkInfo = VersionChecker.checkVersion("com.mercadoenvios.driver", context)
            driverApkInfo?.let {
                if (agentApps.isNotEmpty()) agentApps += "/"
                agentApps += "MEF-${driverApkInfo.versionCode}"
            }
        }

        if (!relatedApps.contains("com.mercadoenvios.logistics")) {
            val logisticsApkInfo = VersionChecker.checkVersion("com.mercadoenvios.logistics", context)
            logisticsApkInfo?.let {
                if (agentApps.isNotEmpty()) agentApps += "/"
                agentApps += "MEL-${logisticsApkInfo.versionCode}"
            }
        }

        // When none of the apps are found, the header holds "None" rather than an empty value.
        return encodeHeader(agentApps.ifBlank { "None" })
    }

    /**
     * Build user Agent
     *
     * @param context context needed to get the app version
     * @param headerAgent the agent name
     * @return header value encoded
     */
    private fun buildUserAgent(context: Context, headerAgent: String): String {
        // Gives "<agent>-Android/<appVersion> (<model>; Android <release>; Build/<id>)". The whole
        // string is encoded, so spaces, ";" and "/" end up escaped.
        return encodeHeader(
            headerAgent + "-Android/" + getAppVersion(context).orDefault("unknown") +
                " (" +
                deviceInfo + "; " +
                "Android " + osVersion + "; Build/" +
                buildId +
                ")"
        )
    }

    /**
     * Get client info
     *
     * @param context context that allows getting device information
     * @param headerModel object with the client data
     * @return header value encoded
     */
    private fun buildClientInfo(context: Context, headerModel: HeaderModel): String {
        val fields = HashMap<String, String>()

        // Get display metrics
        val displayMetrics = context.resources.displayMetrics

        fields["device_id"] = headerModel.getDeviceId()
        fields["app_id"] = headerModel.getAppId()
        fields["user_id"] = headerModel.getUserId()
        fields["site_id"] = headerModel.getSiteId()
        fields["density"] = displayMetrics.densityDpi.toString()
        fields["resolution"] = getScreenSize(displayMetrics)
        fields["connectivity"] = headerModel.getConnectivity()

        // Get UTC time zone
        val locale = Locale.getDefault()
        // Upper-casing "z" always gives the pattern "Z", which formats the numeric offset, for
        // example "-0300". Locale.US keeps the digits ASCII.
        val pattern = "z".uppercase(locale)
        val dateFormat: SimpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        val calendar = Calendar.getInstance()
        val timeZone = dateFormat.format(calendar.time)
        fields["utc_offset"] = timeZone

        // getTimezone() never returns null, so only a blank value leaves the field out.
        if (!headerModel.getTimezone().isNullOrBlank()) {
            fields["Timezone"] = headerModel.getTimezone()
        }

        // The query is encoded once as a whole, so its "=" and "&" become %3D and %26 inside the
        // header value.
        return encodeHeader(buildQuery(fields))
    }

    /**
     * This method gets the device info
     *
     * @return device description
     */
    private val deviceInfo: String
        get() {
            // ";", "/", "(" and ")" split up the User-Agent, so they are replaced with "#" in the
            // model name.
            return deviceModel
                ?.replace(';', '#')
                ?.replace('/', '#')
                ?.replace('(', '#')
                ?.replace(')', '#')
                .orDefault("unknown")
        }

    /**
     * Fills each header and stores it in the requestHeaders map
     *
     * @param headerModel object with all the needed headers for a request
     * @return headers map ready to be used
     */
    fun getHeaders(context: Context, headerModel: HeaderModel): HashMap<String, String> {
        val requestHeaders = HashMap<String, String>()

        requestHeaders["User-Agent"] = buildUserAgent(context, headerModel.getAgent())
        requestHeaders["X-Client-Info"] = buildClientInfo(context, headerModel)
        // Unlike User-Agent and X-Client-Info, this value is not URI-encoded.
        requestHeaders["X-App-Version"] = getAppVersion(context).orDefault("unknown")
        requestHeaders["X-Platform"] = "Android".lowercase()
        requestHeaders["X-D2id"] = headerModel.getD2Id()
        requestHeaders["X-Meli-Apps"] = buildRelatedApps(context, headerModel.getRelatedApps())

        // The session header is sent only when the id is not blank.
        if (!headerModel.getSessionId().isNullOrBlank()) {
            requestHeaders["X-Meli-Session-Id"] = headerModel.getSessionId()
        }
        // The theme is sent whenever it is non-empty, so whitespace-only values still go out.
        if (headerModel.getTheme().isNullOrEmpty().not()) {
            requestHeaders["X-App-Theme"] = headerModel.getTheme()
        }

        return requestHeaders
    }

    /**
     * Gets the OS version
     *
     * @return string of osVersion
     */
    private val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Gets the version of the application
     *
     * @param context context necessary to obtain the application version
     * @return string of appVersion
     */
    fun getAppVersion(context: Context): String? {
        val packageName: String = context.packageName

        // Return app version
        val appInfo = VersionChecker.checkVersion(packageName, context)

        // Returns null when VersionChecker finds no info, and callers then fall back to "unknown".
        return appInfo?.versionCode
    }
}
