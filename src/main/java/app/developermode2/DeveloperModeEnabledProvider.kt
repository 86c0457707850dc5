package app.developermode2

/**
 * Tells whether developer mode's LeakCanary is on; DeveloperModeChecker reads it from the rows.
 */
interface DeveloperModeEnabledProvider {
    val isEnabled: Boolean
}
