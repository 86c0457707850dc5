/*
 * A stateless TrackFilter singleton, reachable only through INSTANCE because its constructor is
 * private.
 */
package singletons;

public final class ObjectThree implements TrackFilter {

    public static final ObjectThree INSTANCE = new ObjectThree();

    private ObjectThree() {
    }

}
