/*
 * Defines which requests get signed and how. Header lists, path patterns and the required flag are
 * stored in fields. Each feature toggle calls FeatureFlagChecker on every read and defaults to
 * false. The constructor runs populateDefaults, so an override of it runs before the subclass's
 * own fields are initialised.
 */
package signing

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

open class NetworkSigningConfig(private val context: Context) {

    /**
     * populateDefaults does not set these, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var signatureKey: String
    open lateinit var signatureHeader: String
    lateinit var baseHeaders: List<String>
    lateinit var signDataHeaders: List<String>
    /**
     * Starts empty; each populateDefaults call appends the twelve default patterns, so a second
     * call duplicates them.
     */
    val pathRegexes: MutableList<Regex> = mutableListOf()
    open var isSignatureRequired: Boolean = false
    open val isIncludeBody: Boolean
        get() = FeatureFlagChecker.isFeatureEnabled(context, "include_body", false)
    open val isMetricsSignEnabled: Boolean
        get() = FeatureFlagChecker.isFeatureEnabled(context, "metrics_sign_enabled", false)
    open val isTrackSignError: Boolean
        get() = FeatureFlagChecker.isFeatureEnabled(context, "track_sign_error", false)
    open val isDeviceSignEnabled: Boolean
        get() = FeatureFlagChecker.isFeatureEnabled(context, "is_device_sign_enabled", false)
    open val isSignEnabled: Boolean
        get() = FeatureFlagChecker.isFeatureEnabled(context, "is_sign_enabled", false)

    init {
        populateDefaults()
    }

    /**
     * Populates base defaults of signature
     */
    open fun populateDefaults() {

        /**
         * Target default headers with signature
         */
        baseHeaders = listOf("X-App-Version", "X-Platform", "User-Agent", "X-Client-Info").toMutableList()
        // Adds to a copy of baseHeaders, so sign-data appears only here: five entries against
        // four.
        signDataHeaders =  baseHeaders.toMutableList().apply { add("sign-data")}

        /**
         * Default path patterns
         */
        listOf(
            "/drasavel/.*",
            "/experiments/assignments/.*",
            "/remote_resources/.*",
            "/v2/metric/.*",
            "/tracks/.*", "/tracks",
            "/ignite/.*", "/ignite",
            "/login/transactions/.*",
            "/public-key-enrollment-service/v1/.*",
            "/platforms/android/versions/.*",
            "/mobile_authentications",
            "/loyal_middleend/apps/setup"
        ).forEach {
            pathRegexes.add(Regex(it))
        }
    }

}
