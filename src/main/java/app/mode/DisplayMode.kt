package app.mode

/**
 * Only these three modes exist, so a when needs no else branch.
 */
sealed class DisplayMode {
    object LoadingMode : DisplayMode()
    object ErrorMode : DisplayMode()
    object AlternateMode : DisplayMode()
}
