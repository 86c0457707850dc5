/*
 * Chooses a location source for each request and starts it. A saved location from
 * SavedLocationStorage is used when one is valid for the current cache key and fallback is
 * allowed; otherwise a GpsLocationProvider is built from the play-services clients when settings
 * and permission allow. requestLocation builds a LocationCallbackImpl, picks the provider, and
 * reports a no-provider or no-permission error when none fits. Otherwise it applies the cache
 * policy to GPS providers, starts a TimeoutManager and then the provider. One process-wide
 * instance holds the current provider and the timing state that applyCachePolicy reads and updates
 * between requests.
 */
package location2;

import app.locationconfig.CacheConfig;
import app.locationconfig.LocationCacheKeys;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.location.GpsLocationProvider;
import app.location.LocationProvider;
import app.location.LocationProviderListener;
import app.location.CancellationTokenProvider;
import app.location.SavedLocationProvider;
import app.location2.SavedLocationStorage;

import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.location.model.GeolocationError;
import com.quanerex.android.location.core.model.GeolocationErrorId;
import com.quanerex.android.location.core.model.GeolocationProviders;

import java.util.Calendar;

import app.gmslocation.ClientFactory;

/**
 * Manager for obtaining the device location.
 */
public final class LocationManager2 {

    /**
     * Required parameter to decide which kind of provider will be used (Saved, GPS, Network).
     *
     * @see LocationManager2#requestLocation(Context, boolean, long, CacheConfig)
     * @see LocationManager2#selectProvider(Context, boolean, boolean)
     * @see LocationManager2#selectProviderForced(Context, boolean, boolean, boolean)
     */
    private final CacheConfig requestConfig = new CacheConfig.CacheConfigBuilder()
            .allowFallback(true)
            .fusedOnly(false)
            .build();

    /**
     * Last built location manager.
     */
    @Nullable
    private static LocationManager2 instance = null;

    /**
     * Shared with every callback built in requestLocation, so the locations they save are the ones
     * a SavedLocationProvider built from this storage is given.
     */
    private final SavedLocationStorage savedLocationStorage;

    /**
     * Overwritten by every requestLocation call, with null when no provider fits; stop() acts on
     * this value only.
     */
    @Nullable
    private LocationProvider currentProvider = null;

    /**
     * Last local cached time.
     */
    @NonNull
    private Calendar lastCacheTime = Calendar.getInstance();

    /**
     * Indicates whether the next request is the first one.
     */
    private boolean firstRequest = true;

    /**
     * Private, so instances come only from getInstance.
     */
    private LocationManager2(final Context context) {
        this.savedLocationStorage = new SavedLocationStorage(context);
    }

    /**
     * True only when the current key passes isValidKey and the storage reports a valid location
     * under that key.
     */
    private boolean isSavedLocationValid(final Context context) {
        final String currentKey = LocationCacheKeys.getCurrentKey(context);
        return LocationCacheKeys.isValidKey(currentKey) && savedLocationStorage.isLocationValid(currentKey);
    }


    //region Public Methods

    /**
     * Entry point for manager singleton instance.
     *
     * @param context Android Context to access system location services
     * @return the configured location manager allowing the developer to obtain georeferenced devices with no effort
     */
    public static LocationManager2 getInstance(final Context context) {
        // Locking on the class makes the check and the creation one step, so concurrent first
        // calls build a single instance. The storage is built from the first caller's context;
        // contexts passed later are ignored.
        synchronized (LocationManager2.class) {
            if (instance == null) {
                instance = new LocationManager2(context);
            }

            return instance;
        }
    }

    /**
     * Called only when currentProvider is a GpsLocationProvider, which the casts rely on. A null
     * fusedOnly turns fused-only mode off, true turns it on on every request, and false applies
     * the time window below.
     */
    private void applyCachePolicy(final CacheConfig config) {

        if (config.fusedOnly == null) {
            ((GpsLocationProvider) currentProvider).setFusedOnly(false);
        } else if (config.fusedOnly) {
            ((GpsLocationProvider) currentProvider).setFusedOnly(true);
        } else {
            /* Apply cache policy */
            final int value = (Integer) ObjectUtils.firstNonNull(config.cacheMinutes, 5);
            // The window ends at lastCacheTime plus cacheMinutes, or plus 5 minutes when
            // cacheMinutes is null; a fused request at minute 0 gives a window ending at minute 5.
            final Calendar lastPlusCache = Calendar.getInstance();
            lastPlusCache.setTimeInMillis(lastCacheTime.getTimeInMillis());
            lastPlusCache.add(Calendar.MINUTE, value);
            final Calendar now = Calendar.getInstance();

            // Inside the window, and not on the first request, fused-only is turned off. With the
            // window ending at minute 5, a request at minute 3 gets false, while one at minute 6
            // gets true and moves lastCacheTime to minute 6. The first request always takes the
            // fused branch.
            if (!firstRequest && !now.after(lastPlusCache)) {
                ((GpsLocationProvider)currentProvider).setFusedOnly(false);
            } else {
                firstRequest = false;
                ((GpsLocationProvider)currentProvider).setFusedOnly(true);
                lastCacheTime = now;
            }
        }
    }

    /**
     * Stops the current location provider if exists.
     */
    public void stop() {
        // Does nothing when the last selection found no provider.
        if (currentProvider != null) {
            currentProvider.stop();
        }
    }

    @Nullable
    @VisibleForTesting
    LocationProvider selectProvider(@NonNull final Context context, final boolean fusedOnly, final boolean allowFallback) {
        // A valid saved location wins over live providers whenever fallback is allowed, regardless
        // of fusedOnly.
        final boolean locationIsValid = isSavedLocationValid(context);
        if (locationIsValid && allowFallback) {
            return new SavedLocationProvider(savedLocationStorage);
        } else if ((LocationCacheKeys.isNetworkEnabled(context) || fusedOnly) &&
                LocationCacheKeys.isGpsEnabled(context) &&
                LocationCacheKeys.hasLocationPermission(context)) {
            // A live provider needs GPS enabled and location permission, plus either network
            // enabled or fusedOnly requested.
            return createGoogleProvider(context, fusedOnly);
        }
        // A null result makes requestLocation report an error through the callback instead of
        // starting anything.
        return null;
    }

    /**
     * Same as selectProvider, except that forceProvider true skips the network and GPS checks;
     * location permission is still required.
     */
    @Nullable
    @VisibleForTesting
    LocationProvider selectProviderForced(@NonNull final Context context,
                                          final boolean fusedOnly,
                                          final boolean allowFallback,
                                          final boolean forceProvider) {
        final boolean locationIsValid = isSavedLocationValid(context);

        if (locationIsValid && allowFallback) {
            return new SavedLocationProvider(savedLocationStorage);

        } else if (((LocationCacheKeys.isNetworkEnabled(context) || fusedOnly) &&
                    LocationCacheKeys.isGpsEnabled(context)) || forceProvider) {

            // Checked on its own so that a forced request without permission still yields null.
            if (LocationCacheKeys.hasLocationPermission(context)) {
                return createGoogleProvider(context, fusedOnly);
            } else {
                return null;
            }
        }

        return null;
    }

    @SuppressWarnings("unused")
    public Geolocation getSavedLocation(@NonNull final Context context) {
        // Same check as isSavedLocationValid; returns the stored location, or null when the key or
        // the location is not valid.
        final String currentKey = LocationCacheKeys.getCurrentKey(context);
        if (LocationCacheKeys.isValidKey(currentKey) && savedLocationStorage.isLocationValid(currentKey)) {
            return savedLocationStorage.getLocation(currentKey);
        }
        return null;
    }

    /**
     * Request location based on parameters.
     *
     * @param context  Context app context
     * @param fusedOnly force connection with Google Location Services
     * @param timeout  Timeout parameter for Google Services connection.
     */
    @SuppressWarnings("unused")
    public void requestLocation(@NonNull final Context context,
                                final boolean fusedOnly,
                                final long timeout,
                                @NonNull final CacheConfig config) {

        // alwaysDispatch false, so only the first location or error from this request is
        // broadcast.
        final LocationProviderListener callback =
                new LocationCallbackImpl(context, savedLocationStorage, false);

        /* Obtain the provider by the caching configuration */
        if (!config.forceProvider) {
            // config.allowFallback wins when set; otherwise the default from requestConfig, which
            // is true, is used.
            currentProvider = selectProvider(context, fusedOnly,
                    config.allowFallback != null ? config.allowFallback : requestConfig.allowFallback);
        } else {
            // forceProvider is always true on this branch.
            currentProvider = selectProviderForced(context,
                    fusedOnly,
                    config.allowFallback != null ? config.allowFallback : requestConfig.allowFallback,
                    config.forceProvider);
        }

        // Both errors go through the same callback, so listeners receive them the same way as a
        // provider's own errors.
        if (currentProvider == null) {
            if (LocationCacheKeys.hasLocationPermission(context)) {
                callback.onError(new GeolocationError(
                        GeolocationProviders.NO_PROVIDER,
                        "Unable to find a provider for the current conditions",
                        GeolocationErrorId.NO_PROVIDER_ERROR));
            } else {
                callback.onError(new GeolocationError(
                        GeolocationProviders.NO_PROVIDER,
                        "The app doesn't have any location permission",
                        GeolocationErrorId.NO_LOCATION_PERMISSION));
            }

        } else {

            // Saved-location providers skip the cache policy and the request override.
            if (currentProvider instanceof GpsLocationProvider) {  /* apply config caching exclusively for google play services requests*/
                applyCachePolicy(config);

                // Set after applyCachePolicy, so the override is in place before the provider
                // starts.
                if (config.requestOverride != null) {
                    ((GpsLocationProvider) currentProvider).setRequestOverride(config.requestOverride);
                }
            }

            /* initializing countdown timer to tick at certain intervals and retrieve a geolocation, if not succeeds with an error */
            new TimeoutManager(callback, currentProvider, timeout).start();

            /* starting up provider with new callback */
            currentProvider.start(context, callback);
        }
    }

    /**
     * Builds a new provider on each selection, with a new cancellation token provider and the
     * clients ClientFactory gives for this context.
     */
    @VisibleForTesting
    GpsLocationProvider createGoogleProvider(final Context context, final boolean fusedOnly) {
        return new GpsLocationProvider(
                fusedOnly,
                new CancellationTokenProvider(),
                ClientFactory.getSettingsClient(context),
                ClientFactory.getFusedClient(context));
    }

    @NonNull
    @Override
    public String toString() {
        return "GeolocationManager{" +
                "savedLocationStorage=" + savedLocationStorage +
                '}';
    }

}
