/*
 * A final TrackFilter implementation that adds no fields or methods of its own.
 */
package app.fallback;

public final class FallbackC implements TrackFilter {

}
