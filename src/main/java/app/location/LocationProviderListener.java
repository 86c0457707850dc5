package app.location;

import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.location.model.GeolocationError;

/**
 * Callback for a LocationProvider, which reports through onLocation or onError.
 */
public interface LocationProviderListener {

    /**
     * On location.
     *
     * @param geolocation the geolocation
     */
    void onLocation(final Geolocation geolocation);

    /**
     * On error location.
     *
     * @param error the error
     */
    void onError(final GeolocationError error);
}
