package featureflags

import com.quanerex.android.remote.configuration.keepnite.FeatureFlagResult

/**
 * The caller's default, used when no flag source is set.
 */
class DefaultFlagResult(override val name: String, private val defaultValue: Boolean) : FeatureFlagResult {
    override val value: String = "default"

    override fun enabled() = defaultValue
}
