package developermode

/**
 * Whether the internal deep links point at the test environment; DeveloperModeChecker answers it.
 */
internal interface StagingSetting {
    fun isDeepLinksEnabled(): Boolean
}
