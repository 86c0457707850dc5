package com.quanerex.android.location.core.model;

/**
 * Represents the different types of error preventing the current location retrieval.
 */
public enum GeolocationErrorId {
    /**
     * The location permission required is missing
     */
    NO_LOCATION_PERMISSION,
    /**
     * Geolocation can't be retrieved because that location is unavailable
     */
    NO_LOCATION,
    /**
     * Geolocation can't be retrieved because of a connection failed in Google Play services.
     */
    GOOGLE_CONNECTION_ERROR,
    /**
     * Geolocation can't be retrieved because of a GPS is disabled.
     */
    GPS_DISABLED,
    /**
     * Location request timeout
     */
    TIMEOUT,
    /**
     * Location request failed because Google API Client is disconnected
     */
    GOOGLE_API_DISCONNECTED,
    /**
     * Location request failed due to no provider is available in the device
     */
    NO_PROVIDER_ERROR
}
