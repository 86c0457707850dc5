package com.quanerex.android.maps.utils;

/**
 * Thrown by the map view when a call needs the map before it is ready.
 */
public class MapException extends Exception {

    public MapException(final String message) {
        super(message);
    }
}
