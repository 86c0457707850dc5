/*
 * Creates Drasavel track builders for the start and the result of the screen-lock flow but sends
 * neither; the caller sends them or adds to them first. The result track carries the time elapsed
 * since startTime, which is set when the tracker is built and can be replaced through setStartTime
 * before the result is created.
 */
package tracking;

import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.security.security_preferences.TransactionInfo;
import com.quanerex.android.security.security_preferences.ValidationMethod;

/**
 * Builds the screen-lock flow's tracks. The flow's time runs from the tracker's creation unless a
 * start time is given.
 */
public class ScreenlockTracker extends TrackerBase {

    private long startTime = System.currentTimeMillis();

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    /**
     * Milliseconds from startTime to now, read on each call; a startTime later than now gives a
     * negative value.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public TrackBuilder createStartTrack(final String flowName, final String trackingId) {
        return Drasavel.eventBuilder("/screenlock/start").putValue("flow_name", flowName).putValue("tracking_id", trackingId);
    }

    public TrackBuilder createResultTrack(final String transactionType, final TransactionInfo transaction, final boolean timeWindowEnabled,
                                          final boolean validated, final Integer method, final boolean userLoggedIn,
                                          final String securityState, final String trackingId) {
        // transaction must not be null, since its flow name is read; elapsed_time is taken when
        // the builder is created, not when it is sent.
        final TrackBuilder builder = Drasavel.eventBuilder("/screenlock/result")
            .putValue("transaction_type", transactionType)
            .putValue("flow_name", transaction.getFlowName())
            .putValue("time_window_enabled", timeWindowEnabled)
            .putValue("validated", validated)
            .putValue("user_logged_in", userLoggedIn)
            .putValue("facetec_status", securityState)
            .putValue("tracking_id", trackingId)
            .putValue("elapsed_time", getElapsedTime());
        // With no method code the screenlock_method_used key is left out; otherwise the code is
        // mapped through ValidationMethod.getByCode.
        if (method != null) {
            builder.putValue("screenlock_method_used", ValidationMethod.getByCode(method));
        }
        return builder;
    }
}
