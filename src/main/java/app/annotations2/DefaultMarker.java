/*
 * Non-instantiable class that SerializationBinding uses as its default class value.
 */
package app.annotations2;

public final class DefaultMarker {

    private DefaultMarker() {
    }
}
