/*
 * A stateless TrackFilter singleton; the private constructor leaves INSTANCE as the only instance.
 */
package singletons;

public final class ObjectOne implements TrackFilter {

    public static final ObjectOne INSTANCE = new ObjectOne();

    private ObjectOne() {
    }

}
