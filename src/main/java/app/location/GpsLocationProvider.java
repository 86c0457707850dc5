/*
 * Fetches a device location through Google Play services and reports it, or a GeolocationError, to
 * the listener given to start. start first asks for location availability, then, unless fusedOnly
 * is set, the last known location. A cached location is delivered at once when availability says
 * location is available. Otherwise the location settings are checked for a request, and if they
 * pass, a single current location is fetched under a fresh cancellation token. A null current
 * location gets at most one high-accuracy retry per start when fallback is allowed. Every step
 * continues in Task success or failure callbacks, and stop either removes the update callback or
 * cancels the current-location token.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.location.model.GeolocationError;
import com.quanerex.android.location.core.model.GeolocationErrorId;
import com.quanerex.android.location.core.model.GeolocationProviders;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

public class GpsLocationProvider implements LocationProvider {

    private final FusedLocationProviderClient fusedClient;
    private final SettingsClient settingsClient;

    /**
     * One shared callback instance, so removeLocationUpdates in stop unregisters the same object
     * that startUpdates registered.
     */
    final LocationCallbackAdapter locationCallback;
    private LocationProviderListener listener;

    private final CancellationTokenProvider tokenProvider;
    /**
     * When true, a null current location earns one retry with a high-accuracy request;
     * fallbackUsed records that the retry was spent and is cleared by start, so each start allows
     * one retry.
     */
    private final boolean allowFallback;
    private boolean fallbackUsed;
    /**
     * updatesRunning chooses between continuous updates and a single fetch in onSettingsResult and
     * stop; startUpdates also needs activeRequest to be non-null.
     */
    private boolean updatesRunning;
    private LocationRequest activeRequest;

    /**
     * When set, replaces the balanced request in start and in handleAvailability; the
     * last-location failure path and the fallback retry still build their own requests.
     */
    private LocationRequest requestOverride = null;
    /**
     * When true, the availability result skips the last-known-location lookup and goes straight to
     * the settings check.
     */
    private boolean fusedOnly;

    public GpsLocationProvider(final boolean allowFallback,
                               final CancellationTokenProvider tokenProvider,
                               final SettingsClient settingsClient,
                               final FusedLocationProviderClient fusedClient) {
        this.fusedClient = fusedClient;
        this.settingsClient = settingsClient;
        this.tokenProvider = tokenProvider;
        this.allowFallback = allowFallback;

        locationCallback = new LocationCallbackAdapter();
    }

    /**
     * Forwards each update batch as its most recent location tagged GOOGLE, and drops it while no
     * listener has been set.
     */
    private class LocationCallbackAdapter extends LocationCallback {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (listener != null) {
                listener.onLocation(new Geolocation(locationResult.getLastLocation(), GeolocationProviders.GOOGLE));
            }
        }
    }

    @SuppressWarnings("checkstyle:designforextension")
    private void onFusedFailure(@NonNull final LocationRequest locationRequest, @NonNull final Exception e) {
        // A failed availability query is not reported; the flow goes on to the settings check with
        // the same request.
        requestSettingsCheck(locationRequest);
    }

    @SuppressWarnings("checkstyle:designforextension")
    private void onAvailabilityResult(@NonNull final LocationRequest liveLocationRequest, @Nullable final LocationAvailability locationAvailability) {
        if (fusedOnly) {
            requestSettingsCheck(liveLocationRequest);
        } else {
            fetchLastLocation(locationAvailability);
        }
    }

    private void fetchLastLocation(@Nullable LocationAvailability locationAvailability) {

        // The availability result is carried into the success lambda so handleAvailability can
        // judge the cached location against it.
        Task task = fusedClient.getLastLocation();
        task.addOnSuccessListener((OnSuccessListener<Location>) location -> onLastLocation(locationAvailability, location));
        task.addOnFailureListener(this::onLastLocationFailure);

    }

    private void onLastLocationFailure(@NonNull final Exception e) {
        // The override is not consulted here; a failed last-location lookup always continues with
        // the balanced request.
        LocationRequest liveLocationRequest = buildBalancedRequest();
        requestSettingsCheck(liveLocationRequest);
    }

    private void handleAvailability(@Nullable final LocationAvailability locationAvailability,
                                    @Nullable final Location location) {

        // Use the last known location if location is available
        if (locationAvailability != null && locationAvailability.isLocationAvailable() && location != null) {
            // Relies on start having set listener, since this path calls it without a null check.
            listener.onLocation(new Geolocation(location, GeolocationProviders.GOOGLE));
            startUpdates();
            return;
        }

        // Without usable availability or a cached location, ask for a fresh one with
        // requestOverride, or the balanced request when none is set.
        LocationRequest liveLocationRequest = requestOverride == null ? buildBalancedRequest() : requestOverride;
        requestSettingsCheck(liveLocationRequest);
    }

    /**
     * One update, a 10 s interval and a 5 s fastest interval at balanced power; the high-accuracy
     * builder below differs only in priority.
     */
    private LocationRequest buildBalancedRequest() {
        return new LocationRequest()
                .setNumUpdates(1)
                .setFastestInterval(5000)
                .setInterval(10000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    private LocationRequest buildHighAccuracyRequest() {
        return new LocationRequest()
                .setNumUpdates(1)
                .setFastestInterval(5000)
                .setInterval(10000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void requestFusedUpdates(@NonNull final LocationRequest liveLocationRequest) {

        // Both the success and the failure of this query lead on to further steps; neither ends
        // the flow with an error.
        Task task = fusedClient.getLocationAvailability();
        task.addOnSuccessListener((OnSuccessListener<LocationAvailability>) availability -> onAvailabilityResult(liveLocationRequest, availability));
        task.addOnFailureListener(e -> onFusedFailure(liveLocationRequest, e));
    }

    private void requestSettingsCheck(@NonNull final LocationRequest liveLocationRequest) {
        // The settings check covers just this one request; success leads to updates or a single
        // fetch, failure to a GPS_DISABLED error.
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(liveLocationRequest)
                .build();

        Task task = settingsClient.checkLocationSettings(request);
        task.addOnSuccessListener((OnSuccessListener<LocationSettingsResponse>) settingsResponse -> onSettingsResult(liveLocationRequest, settingsResponse));
        task.addOnFailureListener(this::onSettingsFailure);
    }

    @SuppressLint("MissingPermission")
    private void startUpdates() {
        // Does nothing unless updates are flagged as running and an activeRequest exists; updates
        // then arrive on the main looper through locationCallback.
        if (!updatesRunning || activeRequest == null) {
            return;
        }
        fusedClient.requestLocationUpdates(activeRequest, locationCallback, Looper.getMainLooper());
    }

    private void requestSingleLocation(@NonNull LocationRequest liveLocationRequest) {

        // reset cancels any token from an earlier fetch before creating a new one, so stop can
        // cancel only the latest getCurrentLocation call.
        tokenProvider.reset();

        // Only the request's priority is passed; its intervals and update count do not shape this
        // one-shot fetch.
        Task task = fusedClient.getCurrentLocation(liveLocationRequest.getPriority(), tokenProvider.getToken());
        task.addOnSuccessListener((OnSuccessListener<Location>) this::onLocationResult);
        task.addOnFailureListener(this::onLocationFailure);
    }


    private void onSettingsResult(@NonNull final LocationRequest liveLocationRequest, @NonNull final LocationSettingsResponse settingsResponse) {
        // Restart the updates while they are running; otherwise request a single location.
        if (updatesRunning) {
            startUpdates();
            return;
        }

        requestSingleLocation(liveLocationRequest);
    }

    private void onSettingsFailure(@NonNull final Exception e) {
        // The message is built from the exception's cause, which prints as null when the exception
        // has none.
        listener.onError(
                new GeolocationError(
                        GeolocationProviders.GOOGLE,
                        "Settings error: " + e.getCause(),
                        GeolocationErrorId.GPS_DISABLED,
                        e
                )
        );
    }

    private void onLocationResult(@Nullable final Location location) {
        if (location == null) {
            // Example with allowFallback true: a first null result sets fallbackUsed and reruns
            // the settings check with high accuracy; a second null in the same start reaches the
            // NO_LOCATION error below.
            if (allowFallback && !fallbackUsed) {
                fallbackUsed = true;
                requestSettingsCheck(buildHighAccuracyRequest());
            } else {
                listener.onError(
                        new GeolocationError(
                                GeolocationProviders.GOOGLE,
                                "Error obtaining location",
                                GeolocationErrorId.NO_LOCATION
                        )
                );
            }
        } else {
            listener.onLocation(new Geolocation(location, GeolocationProviders.GOOGLE));
        }
    }

    private void onLocationFailure(final Exception e) {
        listener.onError(
                new GeolocationError(
                        GeolocationProviders.GOOGLE,
                        "Error obtaining location",
                        GeolocationErrorId.NO_LOCATION,
                        e
                )
        );
    }

    @Override
    public void start(final Context context, final LocationProviderListener listener) {
        this.listener = listener;
        // Clearing these flags makes each start a fresh run: the fallback retry is available again
        // and a passed settings check takes the single-fetch path.
        this.fallbackUsed = false;
        this.updatesRunning = false;
        requestFusedUpdates(requestOverride == null ? buildBalancedRequest() : requestOverride);
    }

    @SuppressWarnings("checkstyle:designforextension")
    private void onLastLocation(@Nullable final LocationAvailability locationAvailability,
                                @Nullable final Location location) {
        handleAvailability(locationAvailability, location);
    }

    @Override
    public void stop() {
        // Unregister any "on updates" callback before stopping the service.
        if (updatesRunning) {
            updatesRunning = false;
            fusedClient.removeLocationUpdates(locationCallback);
        } else {
            // Otherwise cancels the tokenProvider's current client, if there is one.
            tokenProvider.release();
        }
    }

    public void setRequestOverride(final LocationRequest requestOverride) {
        // Read when start or handleAvailability builds its request, so a change affects only
        // requests built after it.
        this.requestOverride = requestOverride;
    }

    public void setFusedOnly(boolean fusedOnly) {
        // Checked when the availability result arrives, so it must be set before that callback to
        // take effect.
        this.fusedOnly = fusedOnly;
    }

    @Override
    public String toString() {
        return "GpsLocationProvider{" +
                "fuseLocationProviderClient=" + fusedClient +
                ", locationCallback=" + listener +
                '}';
    }
}
