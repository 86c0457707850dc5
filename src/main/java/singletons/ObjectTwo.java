/*
 * A stateless TrackFilter singleton; its private constructor keeps INSTANCE as the sole object.
 */
package singletons;

public final class ObjectTwo implements TrackFilter {
    public static final ObjectTwo INSTANCE = new ObjectTwo();

    private ObjectTwo() {
    }

}
