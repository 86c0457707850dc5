package com.quanerex.android.location.core.model;

/**
 * Represents the sources supported by the location service.
 */
public enum GeolocationProviders {
    GOOGLE,
    SAVED,
    /**
     * Special value to indicate that no provider was available to retrieve the location.
     */
    NO_PROVIDER
}
