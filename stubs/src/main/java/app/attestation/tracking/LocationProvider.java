// Stand-in for the device attestation service (Play Integrity), which can't be had here: it
// attests nothing and answers every request with an error, so callers take their error path.
package app.attestation.tracking;

import android.content.Context;

public final class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public void requestToken(Context context, AttestationCallback callback) {
        callback.onError("Device attestation is not available");
    }

    public void requestLocation(Context context, AttestationCallback callback) {
        requestToken(context, callback);
    }
}
