package flags

/**
 * A flag's configuration as the remote source holds it.
 */
data class FeatureFlagWrapper(val id: String, val enabled: Boolean)
