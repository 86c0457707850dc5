package config

/**
 * The app's Play Integrity settings. The Google Cloud project number is not in the tree: a
 * placeholder stands in its place, so the standard token provider is never prepared and tokens
 * come from the classic API.
 */
object TrackingConfig {
    const val PLAY_INTEGRITY_CLOUD_PROJECT = "0"
}
