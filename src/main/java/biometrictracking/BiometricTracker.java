/*
 * Builds Drasavel app events under one path prefix: a result event carrying a method, a code and a
 * reason, and a bare cancel event. The BiometricLogger event call gives the same result event.
 */
package biometrictracking;

import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;

import logging.BiometricLogger;

/** The tracking events of the biometric and device lock checks. */
public class BiometricTracker implements BiometricLogger {
    /**
     * With this prefix, a result event goes to /security_preferences/biometrics/result.
     */
    private static final String PATH = "/security_preferences/biometrics/";

    public TrackBuilder track(final String method, final int code, final String reason) {
        // The builder is returned unfinished, for the caller to complete.
        return Drasavel.appBuilder(PATH + "result").putValue("method", method).putValue("code", code).putValue("reason", reason);
    }

    public TrackBuilder getCancelEvent() {
        return Drasavel.appBuilder(PATH + "cancel");
    }

    @Override
    public TrackBuilder event(final String method, final int code, final String reason) {
        return track(method, code, reason);
    }
}
