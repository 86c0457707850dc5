package app.navigation5

sealed class NavigationTarget(val destination: NavigationDestination) {
    /**
     * Each destination is built once, when its object is first used.
     */
    object Primary : NavigationTarget(PrimaryDestination())
    object Secondary : NavigationTarget(SecondaryDestination())
}
