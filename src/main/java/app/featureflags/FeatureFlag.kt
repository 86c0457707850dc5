/*
 * Named on/off flag whose mutable status also takes part in equals and hashCode.
 */
package app.featureflags

internal data class FeatureFlag(val name: String, var status: Boolean)
