/*
 * Maps each session field to one string key in a PreferenceStore and back, so a session outlives
 * the process. Scopes are kept as a string set. Access-token envelopes are kept as one serialized
 * string. The last update time is stored as epoch milliseconds in text. Read errors are reported
 * to CrashTracker and come back as null instead of being thrown, so callers get a partly empty
 * session rather than an exception.
 */
package com.quanerex.android.authentication;

import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.ParserFactory;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import auth.storage.PreferenceStore;
import com.google.gson.reflect.TypeToken;

/**
 * Thin wrapper over {@link PreferenceStore} isolating all key-value reads/writes.
 */
public class SessionPreferencesStore {
    private final PreferenceStore prefs;

    public SessionPreferencesStore(PreferenceStore prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns null when the stored text does not parse as a long. isRefreshDue treats that as not
     * due.
     */
    Calendar loadUpdateCalendar() {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTimeInMillis(Long.valueOf(prefs.getString("update_calendar")));
        } catch (NumberFormatException e) {
            return null;
        }
        return cal;
    }

    /**
     * Writes null under the ten plain session keys. Scopes, envelopes, fast-track values and the
     * update time are left as they are.
     */
    void clearSession() {
        prefs.putString(null, "access_token");
        prefs.putString(null, "device_id");
        prefs.putString(null, "user_id");
        prefs.putString(null, "site_id");
        prefs.putString(null, "nickname");
        prefs.putString(null, "firstname");
        prefs.putString(null, "lastname");
        prefs.putString(null, "email");
        prefs.putString(null, "operator_id");
        prefs.putString(null, "root_user_id");
    }

    List<AccessTokenEnvelope> loadAccessTokenEnvelopes() {
        String envelopesData = readString("access_token_envelopes");
        if (!TextUtils.isEmpty(envelopesData)) {
            return parseAccessTokenEnvelopes(envelopesData);
        }
        return null;
    }

    /**
     * A null list clears the key. If serializing fails, the error is logged and the earlier stored
     * value stays.
     */
    void saveAccessTokenEnvelopes(List<AccessTokenEnvelope> accessTokenEnvelopes) {
        try {
            String envelopesData = accessTokenEnvelopes == null ? null :
                    new String(SerializationUtils.serialize(accessTokenEnvelopes), "UTF-8");
            prefs.putString(envelopesData, "access_token_envelopes");
        } catch (IOException e) {
            CrashTracker.logException(new TrackableException("Error on saving accessTokenEnvelopes", e));
        }
    }

    /**
     * Each field is read separately, so a failed read leaves only that field null in the returned
     * session.
     */
    Session loadSession() {
        return new Session(
                readString("user_id"),
                readString("nickname"),
                readString("site_id"),
                readString("device_id"),
                readString("access_token"),
                readString("firstname"),
                readString("lastname"),
                readString("email"),
                loadScopes("scopes"),
                loadAccessTokenEnvelopes(),
                readString("operator_id"),
                readString("root_user_id")
        );
    }

    /**
     * Stores only the plain string fields; scopes and envelopes need saveScopes and
     * saveAccessTokenEnvelopes.
     */
    void saveSession(Session session) {
        prefs.putString(session.getAccessToken(), "access_token");
        prefs.putString(session.getDeviceProfileId(), "device_id");
        prefs.putString(session.userId, "user_id");
        prefs.putString(session.getSiteId(), "site_id");
        prefs.putString(session.getNickname(), "nickname");
        prefs.putString(session.getFirstName(), "firstname");
        prefs.putString(session.getLastName(), "lastname");
        prefs.putString(session.getEmail(), "email");
        prefs.putString(session.getOperatorId(), "operator_id");
        prefs.putString(session.getRootUserId(), "root_user_id");
    }

    void saveScopes(Set<String> scopes) {
        prefs.putStringSet(scopes, "scopes");
    }

    void clearAccessTokenEnvelopes() {
        prefs.putString(null, "access_token_envelopes");
    }

    void clearScopes() {
        saveScopes(null);
    }

    void saveFastTrackUsername(String username) {
        prefs.putString(username, "fast_track_username");
    }

    /**
     * Always rewrites the username key too, so both fast-track keys refer to the same user.
     */
    void saveFastTrackName(String username, String firstName) {
        saveFastTrackUsername(username);
        prefs.putString(firstName, "fast_track_first_name");
    }

    /**
     * Stored as decimal epoch milliseconds, the form loadUpdateCalendar parses back.
     */
    void saveUpdateCalendar(Calendar calendar) {
        prefs.putString(Long.toString(calendar.getTimeInMillis()), "update_calendar");
    }

    /**
     * Any parse error is logged and turned into null, which callers treat the same as no
     * envelopes.
     */
    private List<AccessTokenEnvelope> parseAccessTokenEnvelopes(String envelopesData) {
        try {
            TypeToken<List<AccessTokenEnvelope>> envelopesTypeToken =
                    new TypeToken<List<AccessTokenEnvelope>>() {
                    };
            return (List<AccessTokenEnvelope>) ParserFactory.getDefault().fromJson(envelopesData, envelopesTypeToken.getType());
        } catch (Exception e) {
            CrashTracker.logException(new TrackableException("StorageMechanism: JSON could not be parsed.", e));
        }
        return null;
    }

    private Set<String> loadScopes(String key) {
        try {
            return prefs.getStringSet(key);
        } catch (Exception e) {
            CrashTracker.logException(new TrackableException("Auth: Error getting value set " + key, e));
        }
        return null;
    }

    private String readString(String key) {
        try {
            return prefs.getString(key);
        } catch (Exception e) {
            CrashTracker.logException(new TrackableException("Auth: Error getting value " + key, e));
        }
        return null;
    }
}
