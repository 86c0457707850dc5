package app.privacy

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import java.lang.ref.WeakReference

/**
 * Feature flag checker utility for Data Privacy related flags.
 */
class DataPrivacyFlags {
    companion object {
        /**
         * Flag to enable/disable geolocation flow for Data Privacy.
         */
        const val IS_DATA_PRIVACY_GEOLOCATION_FLOW_ENABLED = "is_data_privacy_geolocation_flow_enabled"

        /**
         * Flag to enable/disable async storage for Data Privacy.
         */
        const val IS_ASYNC_STORAGE_GET_ENABLED_FOR_DATA_PRIVACY =
            "is_local_storage_get_async_enabled_for_data_privacy"

        /**
         * Flag to enable/disable blocking applications by default.
         */
        const val SHOULD_DATA_PRIVACY_BLOCK_APPLICATIONS_AS_DEFAULT =
            "should_data_privacy_block_applications_as_default"

        /**
         * Shared by all instances because it lives in the companion object. If init is never
         * called or the context is collected, the reference is empty.
         */
        private var contextRef: WeakReference<Context?> = WeakReference(null)

        /**
         * Sets the context used for feature flag evaluation; only a weak reference is kept.
         *
         * Usage:
         * ```kotlin
         * DataPrivacyFlags.init(this)
         * ```
         *
         * @param context Application context
         */
        fun init(context: Context) {
            // Replaces any previously set context; only the latest call counts.
            contextRef = WeakReference(context)
        }
    }

    private fun getFlag(
        flagName: String,
        defaultValue: Boolean
    ): Boolean {
        // Falls back to defaultValue whenever no context is available. With the current callers,
        // every flag then reads as false.
        return contextRef.get()?.let { context ->
            FeatureFlagChecker.isFeatureEnabled(
                context,
                flagName,
                defaultValue
            )
        } ?: defaultValue
    }

    /**
     * Checks if the geolocation flow flag is enabled.
     *
     * @return true if geolocation flow is enabled, false otherwise
     */
    fun isGeolocationFlowEnabled(): Boolean = getFlag(
        IS_DATA_PRIVACY_GEOLOCATION_FLOW_ENABLED,
        false
    )

    /**
     * Checks if async storage flag is enabled.
     *
     * @return true if async storage is enabled, false otherwise
     */
    fun isAsyncStorageEnabled(): Boolean = getFlag(
        IS_ASYNC_STORAGE_GET_ENABLED_FOR_DATA_PRIVACY,
        false
    )

    /**
     * Checks if should block applications by default.
     *
     * @return true if should block applications by default, false otherwise
     */
    fun shouldBlockApplicationsByDefault(): Boolean = getFlag(
        SHOULD_DATA_PRIVACY_BLOCK_APPLICATIONS_AS_DEFAULT,
        false
    )
}
