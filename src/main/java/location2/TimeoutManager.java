package location2;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location.LocationProvider;
import app.location.LocationProviderListener;

import com.quanerex.android.commons.location.model.GeolocationError;
import com.quanerex.android.location.core.model.GeolocationErrorId;
import com.quanerex.android.location.core.model.GeolocationProviders;

/**
 * Implements a countdown timer used to monitor the current provider, if not succeeded in the given
 * period of time, an error callback will return and provider will be stopped.
 *
 *
 * @see LocationProviderListener
 * @see LocationProvider
 */
class TimeoutManager extends CountDownTimer {

    @Nullable
    private LocationProviderListener callback;
    @Nullable
    private LocationProvider provider;

    TimeoutManager(@NonNull final LocationProviderListener callback,
                   @NonNull final LocationProvider provider,
                   final long millisUntilFinished) {
        // The tick interval equals the whole duration, so only onFinish does any work.
        super(millisUntilFinished, millisUntilFinished);
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public void onFinish() {
        // After a location arrives this still stops the provider. Its error is dropped because the
        // callback has already dispatched.
        provider.stop();
        callback.onError(new GeolocationError(
                GeolocationProviders.NO_PROVIDER,
                "Timeout obtaining location",
                GeolocationErrorId.TIMEOUT));

        // The fields are cleared after finishing, so this timer must not be started again.
        provider = null;
        callback = null;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        /* do nothing */
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeoutManager{" +
                "locationCallback=" + callback +
                ", locationProvider=" + provider +
                '}';
    }
}
