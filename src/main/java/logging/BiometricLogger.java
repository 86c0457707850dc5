package logging;

import com.quanerex.android.drasavel.TrackBuilder;

/** Builds the tracking event of a biometric outcome. */
public interface BiometricLogger {
    TrackBuilder event(String method, int code, String reason);
}
