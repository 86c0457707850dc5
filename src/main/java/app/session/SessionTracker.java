package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.quanerex.android.drasavel.storage.DrasavelStorageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SessionTracker {

    /**
     * Gap in whole minutes after which a stored session expires. A gap of exactly 30 still counts
     * as inside.
     */
    private static final long SESSION_LAPSE = 30L; //minutes

    /**
     * Dates are stored as text in this pattern. Stored values must parse with the same pattern, or
     * every session looks expired.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");

    /**
     * ID of the session.
     */
    private String sessionId;

    /**
     * Date of the last activity of the session.
     */
    private String lastActivity;
    private final Context context;

    public SessionTracker(final Context context) {
        this.context = context;
    }

    /**
     * Keep in a session or not, based on the session lapse.
     *
     * @param date to analyze with {@link #SESSION_LAPSE}
     * @return true if in session, false otherwise.
     */
    private boolean isWithinSession(final String lastActivity, final Date date) {
        boolean isSession;
        try {
            final Date previousDate = dateFormat.parse(lastActivity);
            final long diffInMillisInSession = date.getTime() - previousDate.getTime();
            // Integer division truncates: a gap of 30 min 59 s gives 30 and stays in session,
            // while 31 min ends it.
            isSession = ((diffInMillisInSession / (60 * 1000)) <= SESSION_LAPSE);
        } catch (final Exception e) {
            // A last activity that is missing or unparseable counts as out of session.
            isSession = false;
        }

        return isSession;
    }

    /**
     * Start a new session with the current date.
     *
     * @param date the date stored as the last activity of the new session.
     */
    private void startSession(final String date) {
        sessionId = UUID.randomUUID().toString();
        this.lastActivity = date;

        DrasavelStorageManager.storeSessionId(context, sessionId);
        DrasavelStorageManager.storeLastTrackTimestamp(context, date);
    }

    /**
     * isMonitorSession is unboxed, so it must not be null. True refreshes or starts the session;
     * false only reads it and returns null when no session is live.
     */
    public String getSessionId(final Boolean isMonitorSession) {
        // Get date
        final Date currentDate = new Date();
        final String currentDateStr = dateFormat.format(currentDate);

        //Init
        if (TextUtils.isEmpty(sessionId)) {
            //Get from storage
            sessionId = DrasavelStorageManager.fetchSessionId(context);
            // The in-memory values are loaded from storage only while no ID is held.
            lastActivity = DrasavelStorageManager.fetchLastTrackTimestamp(context);
        }

        if ((sessionId != null) && isWithinSession(lastActivity, currentDate)) {
            //Update last activity
            if (isMonitorSession) {
                lastActivity = currentDateStr;
                // Memory and storage are updated together, so a new instance sees the same last
                // activity.
                DrasavelStorageManager.storeLastTrackTimestamp(context, currentDateStr);
            }
        } else {
            if (isMonitorSession) {
                startSession(currentDateStr);
            } else {
                // A read without monitoring never creates a session.
                return null;
            }
        }

        return sessionId;
    }
}
