package app.navigation5;

/**
 * Declares no members of its own; it only marks itself a NavigationDestination.
 */
public final class PrimaryDestination implements NavigationDestination {
}
