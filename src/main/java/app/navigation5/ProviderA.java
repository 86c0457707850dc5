package app.navigation5;

/**
 * Declares no members of its own; it only marks itself a TrackFilter.
 */
public final class ProviderA implements TrackFilter {
}
