/*
 * Provides one shared marker instance; the private constructor forbids creating others.
 */
package app.accessors;

public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {

    }
}
