package app.navigation5

sealed class NavigationTarget(val destination: TrackFilter) {
    /**
     * Each provider is built once, when its object is first used.
     */
    object Primary : NavigationTarget(ProviderA())
    object Secondary : NavigationTarget(ProviderB())
}
