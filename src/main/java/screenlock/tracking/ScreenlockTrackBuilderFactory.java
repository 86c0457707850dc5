/*
 * Creates analytics track builders pre-filled with transaction_id, enrollment_status and
 * os_status. buildTrack starts from an event builder and buildFallbackTrack from a view builder.
 * Enrollment and the current method are read once from SecurityManager at construction, so later
 * changes are not reflected in events.
 */
package screenlock.tracking;

import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.security.security_preferences.SecurityManager;

public final class ScreenlockTrackBuilderFactory {

    private String osStatus;

    private final boolean enrolled;

    public ScreenlockTrackBuilderFactory(SecurityManager securityManager) {
        final boolean newEnrolledFlow = securityManager.isEnrolledInApp();
        // Both calls run before the OR, so migrateFlowEnrollment is invoked on every construction,
        // even when the user is already enrolled.
        final boolean enrollmentMigrated = securityManager.migrateFlowEnrollment();
        // For example, a user who is not enrolled but whose migration returns true is reported as
        // "enabled".
        this.enrolled = newEnrolledFlow || enrollmentMigrated;
        osStatus = securityManager.getCurrentMethod();
    }

    public TrackBuilder buildTrack(String path, String transactionId) {
        TrackBuilder trackBuilder = Drasavel.eventBuilder(path);
        trackBuilder.putValue("transaction_id", transactionId);
        addEnrollmentStatus(trackBuilder);
        addOsStatus(trackBuilder);
        return trackBuilder;
    }

    public TrackBuilder buildFallbackTrack(String path, String transactionId) {
        TrackBuilder trackBuilder = Drasavel.viewBuilder(path);
        trackBuilder.putValue("transaction_id", transactionId);
        addEnrollmentStatus(trackBuilder);
        addOsStatus(trackBuilder);
        return trackBuilder;
    }

    private void addEnrollmentStatus(TrackBuilder trackBuilder) {
        trackBuilder.putValue("enrollment_status", enrolled ? "enabled" : "disabled");
    }

    private void addOsStatus(TrackBuilder trackBuilder) {
        trackBuilder.putValue("os_status", osStatus);
    }
}
