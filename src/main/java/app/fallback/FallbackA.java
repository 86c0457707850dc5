/*
 * A final TrackFilter implementation that declares no members of its own.
 */
package app.fallback;

public final class FallbackA implements TrackFilter {

}
