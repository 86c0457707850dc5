package app.navigation5

sealed class NavigationTarget(val destination: Provider) {
    /**
     * Each provider is built once, when its object is first used.
     */
    object Primary : NavigationTarget(PrimaryProvider())
    object Secondary : NavigationTarget(SecondaryProvider())
}
