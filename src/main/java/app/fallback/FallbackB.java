/*
 * A final TrackFilter implementation with an empty body, relying on the interface alone.
 */
package app.fallback;

public final class FallbackB implements TrackFilter {

}
