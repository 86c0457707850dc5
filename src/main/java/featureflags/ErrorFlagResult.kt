package featureflags

import com.quanerex.android.remote.configuration.keepnite.FeatureFlagResult

/**
 * The value a source gave after its full lookup failed, reported with the error as its value.
 */
class ErrorFlagResult(override val name: String, private val enabled: Boolean, error: String) : FeatureFlagResult {
    override val value: String = error

    override fun enabled() = enabled
}
