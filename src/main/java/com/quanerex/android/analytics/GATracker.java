package com.quanerex.android.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import tracking3.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class GATracker {
    private static final String TAG = "GATracker";

    /**
     * Dimension index that receives the user id, or NOT_LOGGED_IN.
     */
    private static int USER_ID_DIMENSION = 103;

    /**
     * Dimension index that receives the login type or nickname, or NOT_LOGGED_IN.
     */
    private static int SESSION_DIMENSION = 135;

    private TrackingLevel trackingLevel = TrackingLevel.FULL;
    String appVersion = "0.0.0";
    String appName = "Sample Shop Android";

    private String clientId;

    Map<String, String> gaKeys;

    Map<String, UniversalTracker> universalTrackers = new HashMap<>();

    Map<Integer, String> globalCustomDimensions;

    double sampleRate = 100d;

    /**
     * Single shared instance. The static methods read and write its fields.
     */
    static GATracker instance = new GATracker();

    private TrackerInterface trackerInterface;

    String campaign;

    public static GATracker getInstance() {
        return instance;
    }

    private static void setTrackerIdentifier(String id, UniversalTracker universalTracker) {
        Tracker tracker = universalTracker.getTracker();
        if (tracker == null) {
            Log.e(TAG, "GATracker must have a Tracker");
            return;
        }

        // A null id is passed through unchanged.
        tracker.set("&uid", id);
        String formattedTrackerMessage = String.format("[Tracker] %s setting identifier: %s", universalTracker.getTrackerKey(), id);
        Log.i(TAG, formattedTrackerMessage);
    }

    private static Tracker newConfiguredTracker(String key, GoogleAnalytics analytics) {
        Tracker tracker = analytics.newTracker(key);
        GATracker instance = getInstance();
        tracker.setAppVersion(instance.appVersion);
        tracker.setAppName(instance.appName);

        return tracker;
    }

    /**
     * Caches one tracker per key under the class lock.
     */
    private static UniversalTracker getOrCreateTracker(String key, Context context) throws TrackerNotFoundException {
        synchronized (GATracker.class) {
            final GATracker instance = getInstance();

            if (!instance.universalTrackers.containsKey(key)) {
                // Throws TrackerNotFoundException for a null, empty or unconfigured key. Nothing
                // is cached in that case.
                String trackingKey = lookupTrackingKey(key);
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                Tracker tracker = newConfiguredTracker(trackingKey, analytics);
                UniversalTracker universalTracker = new UniversalTracker(key, tracker);
                // Stored before dispatchHits runs on purpose. dispatchHits re-enters this method,
                // and Java's class lock is reentrant. When it asks for the same key, it must find
                // the entry instead of building a second tracker.
                instance.universalTrackers.put(key, universalTracker);
                dispatchHits(true);
            }

            return instance.universalTrackers.get(key);

        }
    }

    private static String lookupTrackingKey(String key) throws TrackerNotFoundException {
        if (key == null || key.isEmpty()) {
            Log.w(TAG, "[Tracker] no key configured.");
            throw new TrackerNotFoundException("No key configured yet.");
        }

        final GATracker instance = getInstance();
        // A null gaKeys map is treated the same as a missing key.
        if (instance.gaKeys == null || !instance.gaKeys.containsKey(key)) {
            Log.w(TAG, "[Tracker] no tracker for : " + key);
            throw new TrackerNotFoundException("No tracker config for specific key");
        }

        return instance.gaKeys.get(key);
    }

    /**
     * Send an event
     *
     * @param trackerKey       the tracker key.
     * @param action           the user action.
     * @param category         the event category.
     * @param label            the event label.
     * @param value            the event value.
     * @param nonInteraction   is it an interaction or not.
     * @param customDimensions the event dimensions.
     * @param userId           the user identifier.
     * @param sampleRate       the sample rate to send the event.
     * @param context          the context to get the credentials.
     */
    @Deprecated
    public static void sendEvent(String trackerKey, String action, String category, String label,
                                 Integer value, Boolean nonInteraction, Map<Integer, String> customDimensions,
                                 String userId, Double sampleRate, Context context) {
        // A TreeMap keeps dimensions in ascending index order when they are copied into the hit.
        Map<Integer, String> dimensions = new TreeMap<>();
        String username = AuthenticationFacade.getNickname();
        String user = AuthenticationFacade.getUserId();
        // Runs before the enabled and null checks. A null context is caught inside putNetworkType,
        // which then just leaves the network entry out.
        putDefaultDimensions(dimensions, context);

        if (!isTrackingEnabled()) {
            return;
        }

        if (trackerKey == null || trackerKey.isEmpty()) {
            Log.e(TAG, "Tracker key cannot be null or empty");
            return;
        }
        if (action == null || action.isEmpty()) {
            Log.e(TAG, "Action cannot be null or empty");
            return;
        }

        if (category == null || category.isEmpty()) {
            Log.e(TAG, "Category cannot be null or empty");
            return;
        }

        if (category.isEmpty()) {
            Log.e(TAG, "Category cannot be null or empty");
            return;
        }

        if (context == null) {
            Log.e(TAG, "Context cannot be null");
            return;
        }


        try {
            UniversalTracker universalTracker = getOrCreateTracker(trackerKey, context);
            setTrackerIdentifier(userId, universalTracker);

            Tracker tracker = universalTracker.getTracker();

            // Only a positive rate overrides. Null, zero or negative falls back to the
            // instance-wide sampleRate.
            if (sampleRate != null && sampleRate > 0d) {
                tracker.setSampleRate(sampleRate);
            } else {
                tracker.setSampleRate(GATracker.getInstance().sampleRate);
            }

            final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            final GATracker instance = getInstance();

            // Later putAll calls overwrite earlier ones. Precedence is caller dimensions over
            // global ones over defaults. For example, if the caller passes index 91, it replaces
            // the timestamp.
            if (instance.globalCustomDimensions != null && !instance.globalCustomDimensions.isEmpty()) {
                dimensions.putAll(instance.globalCustomDimensions);
            }

            if (customDimensions != null && !customDimensions.isEmpty()) {
                dimensions.putAll(customDimensions);
            }

            for (Map.Entry<Integer, String> event : dimensions.entrySet()) {
                eventBuilder.setCustomDimension(event.getKey(), event.getValue());
            }

            eventBuilder.setCategory(category).setAction(action).setLabel(label);
            // Null value or nonInteraction leaves that field unset on the hit.
            if (nonInteraction != null) {
                eventBuilder.setNonInteraction(nonInteraction);
            }
            if (value != null) {
                eventBuilder.setValue(value);
            }

            tracker.send(eventBuilder.build());

            // The extra report is sent only for a logged-in user with keys configured. It carries
            // the mapped GA key, not the tracker key.
            if (user != null) {
                if (instance.gaKeys != null) {
                    EventReporter.report(username,
                            "null",
                            "event",
                            instance.appName,
                            category,
                            action,
                            label,
                            value,
                            nonInteraction,
                            dimensions,
                            instance.gaKeys.get(trackerKey),
                            user);
                }
            }

            // Runs after every send.
            dispatchHits(true);

            Log.i(TAG, "Sending event track.");

        } catch (TrackerNotFoundException e) {
            Log.e(TAG, "Tracker not found");
        }
    }

    /**
     * Send event from interface.
     * If the event is send using the interface then current [tracker, userId, sampleRate] will be used.
     *
     * @param action           the user action.
     * @param category         the event category.
     * @param label            the event label.
     * @param customDimensions the event dimensions.
     * @param context          context to fetch some credentials.
     */
    @Deprecated
    public static void sendEventFromInterface(String action, String category, String label, Map<Integer,
            String> customDimensions, Context context) {

        TrackerInterface trackerInterface = getInstance().trackerInterface;
        if (trackerInterface == null) {
            Log.e(TAG, "Tracker interface cannot be null");
            return;
        }

        // Value and nonInteraction are null, so neither is set on the hit.
        sendEvent(trackerInterface.getTrackingKey(), action, category, label, null, null, customDimensions,
                trackerInterface.getUserId(), trackerInterface.getSampleRate(), context);
    }

    /**
     * Send a screen hit
     *
     * @param trackerKey       the tracker key.
     * @param path             the path hit name to be tracked.
     * @param customDimensions the hit custom dimensions.
     * @param userId           the user identifier.
     * @param sampleRate       the sample rate to send the screen.
     * @param context          the context to get the credentials.
     */
    @Deprecated
    public static void sendScreen(String trackerKey, String path, Map<Integer, String> customDimensions,
                                  String userId, Double sampleRate, Context context) {
        Map<Integer, String> dimensions = new TreeMap<>();
        String username = AuthenticationFacade.getNickname();
        String user = AuthenticationFacade.getUserId();
        putDefaultDimensions(dimensions, context);

        if (!isTrackingEnabled()) {
            return;
        }

        if (trackerKey == null || trackerKey.isEmpty()) {
            Log.e(TAG, "Tracker key cannot be null or empty");
            return;
        }
        if (path == null || path.isEmpty()) {
            Log.e(TAG, "Path cannot be null or empty");
            return;
        }

        if (context == null) {
            Log.e(TAG, "Context cannot be null");
            return;
        }


        try {
            UniversalTracker universalTracker = getOrCreateTracker(trackerKey, context);
            setTrackerIdentifier(userId, universalTracker);
            Tracker tracker = universalTracker.getTracker();

            // Uses the device locale. For example, under a Turkish locale "list" becomes "LİST",
            // not "LIST".
            tracker.setScreenName(path.toUpperCase(Locale.getDefault()));

            // Any non-zero rate, including a negative one, overrides. Only null or zero uses the
            // instance default.
            if (sampleRate != null && sampleRate != 0d) {
                tracker.setSampleRate(sampleRate);
            } else {
                tracker.setSampleRate(GATracker.getInstance().sampleRate);
            }

            final HitBuilders.ScreenViewBuilder eventBuilder = new HitBuilders.ScreenViewBuilder();
            final GATracker instance = getInstance();

            if (instance.globalCustomDimensions != null && !instance.globalCustomDimensions.isEmpty()) {
                dimensions.putAll(instance.globalCustomDimensions);
            }

            if (customDimensions != null && !customDimensions.isEmpty()) {
                dimensions.putAll(customDimensions);
            }

            for (Map.Entry<Integer, String> event : dimensions.entrySet()) {
                eventBuilder.setCustomDimension(event.getKey(), event.getValue());
            }

            // The campaign is used once. It is cleared after it is attached, so only the next
            // screen hit carries it. Events never carry it.
            if (instance.campaign != null && !instance.campaign.isEmpty()) {
                eventBuilder.setCampaignParamsFromUrl(instance.campaign);
                instance.campaign = null;
            }

            tracker.send(eventBuilder.build());

            if (user != null) {
                if (instance.gaKeys != null) {
                    EventReporter.report(username,
                            path,
                            "pageview",
                            instance.appName,
                            null,
                            null,
                            null,
                            null,
                            null,
                            dimensions,
                            instance.gaKeys.get(trackerKey),
                            user);
                }
            }
            dispatchHits(true);

            Log.i(TAG, "Sending screen track.");

        } catch (TrackerNotFoundException e) {
            Log.e(TAG, "Tracker not found");
        }
    }

    /**
     * Send a screen hit from interface.
     *
     * @param path             the path hit name to be tracked.
     * @param customDimensions the hit custom dimensions.
     * @param context          context to fetch some credentials.
     */
    @Deprecated
    public static void sendScreenFromInterface(String path, Map<Integer, String> customDimensions, Context context) {
        // Returns silently without a tracker interface. The user id comes from the interface and
        // the rate from this instance.
        GATracker instance = getInstance();
        TrackerInterface trackerInterface = instance.trackerInterface;
        if (trackerInterface == null) {
            return;
        }
        sendScreen(trackerInterface.getTrackingKey(), path, customDimensions, trackerInterface.getUserId(),
                instance.sampleRate, context);
    }

    /**
     * Put network type on the event/hit.
     *
     * @param dimensions event/hit dimensions.
     * @param context    to fetch some credentials.
     */
    static void putNetworkType(Map<Integer, String> dimensions, Context context) {
        String networkType;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Without READ_PHONE_STATE, the older NetworkInfo path is used. The subtype name is
            // preferred, and the type name is used when the subtype is empty. No active network
            // gives "NONE".
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    networkType = activeNetwork.getSubtypeName() != null && !activeNetwork.getSubtypeName().isEmpty()
                            ? activeNetwork.getSubtypeName() : activeNetwork.getTypeName();
                } else {
                    networkType = "NONE";
                }

            } else {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

                if (networkCapabilities == null) {
                    networkType = "UNKNOWN";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkType = "WIFI";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    TelephonyManager telephonyManager = (TelephonyManager)
                            context.getSystemService(Context.TELEPHONY_SERVICE);

                    // getDataNetworkType needs the phone state permission. It is reached only when
                    // that permission is granted; a SecurityException still maps to
                    // "NO_PERMISSION".
                    int networkKind = telephonyManager.getDataNetworkType();
                    networkType = getNetworkTypeName(networkKind);
                } else {
                    networkType = "UNKNOWN";
                }
            }
        } catch (SecurityException e) {
            networkType = "NO_PERMISSION";
        } catch (Exception e) {
            Log.e("[GA]", "Couldnt get connectivity", e);
            networkType = null;
        }
        if (networkType != null) {
            dimensions.put(13, networkType);
        }
    }

    /**
     * User fields first, then network type, then the timestamp. Caller and global dimensions are
     * merged after this and can overwrite any of them.
     */
    static void putDefaultDimensions(Map<Integer, String> dimensions, Context context) {
        putUserDimensions(dimensions);
        putNetworkType(dimensions, context);
        putTimestamp(dimensions);
    }

    /**
     * Applies the given flag to the tracker of the current tracking key.
     *
     * @param dispatch the flag to apply.
     */
    public static void dispatchHits(boolean dispatch) {
        // Without a tracker interface there is no key to resolve, so nothing is changed.
        GATracker instance = getInstance();
        if (instance.trackerInterface == null) {
            Log.e(TAG, "Tracker interface cannot be null");
            return;
        }

        try {
            UniversalTracker universalTracker = getOrCreateTracker(instance.trackerInterface.getTrackingKey(),
                    instance.trackerInterface.getApplicationContext());
            universalTracker.setOptOut(dispatch);

        } catch (GATracker.TrackerNotFoundException exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    static void putTimestamp(Map<Integer, String> dimensions) {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Locale.US keeps ASCII digits on any device locale. The result is local time to the
        // millisecond with no zone, always 23 characters long.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        String timestamp = df.format(date);
        dimensions.put(91, timestamp);
    }

    static void putUserDimensions(Map<Integer, String> dimensions) {
        String username;
        String user;
        // With a tracker interface set, its login type fills the session index. Otherwise the
        // nickname does. A logged-in user with a null name still gets that index, holding null.
        if (getInstance().trackerInterface != null) {
            username = getInstance().trackerInterface.getLoginType();
            user = getInstance().trackerInterface.getUserId();
        } else {
            username = AuthenticationFacade.getNickname();
            user = AuthenticationFacade.getUserId();
        }
        if (user != null) {
            dimensions.put(USER_ID_DIMENSION, user);
            dimensions.put(SESSION_DIMENSION, username);
            dimensions.put(2, "Yes");
        } else {
            dimensions.put(USER_ID_DIMENSION, "NOT_LOGGED_IN");
            dimensions.put(SESSION_DIMENSION, "NOT_LOGGED_IN");
            dimensions.put(2, "No");
        }
    }


    private static boolean isTrackingEnabled() {
        // Tracking is off at level NONE, without a tracker interface, or once the deprecation flag
        // reports enabled.
        if (TrackingLevel.NONE == GATracker.getInstance().trackingLevel
                || getInstance().trackerInterface == null) {
            return false;
        }

        return !FeatureFlagChecker.INSTANCE.isFeatureEnabled(
                getInstance().trackerInterface.getApplicationContext(),
                "GOOGLE_ANALYTICS_DEPRECATION",
                false);
    }

    public final String getGaKey() {
        if (GATracker.getInstance().trackerInterface == null) {
            Log.e(TAG, "Tracker interface cannot be null");
            // Returns "" without an interface. With one, gaKeys must already be set, and an
            // unmapped tracking key gives null.
            return "";
        }
        return gaKeys.get(instance.trackerInterface.getTrackingKey());
    }

    static String getNetworkTypeName(int kind) {
        // Maps the code from getDataNetworkType to a display name. Codes not listed give
        // "UNKNOWN".
        switch (kind) {
            case 1:
                return "GPRS";
            case 2:
                return "EDGE";
            case 3:
                return "UMTS";
            case 8:
                return "HSDPA";
            case 9:
                return "HSUPA";
            case 10:
                return "HSPA";
            case 5:
                return "EVDO rev. 0";
            case 6:
                return "EVDO rev. A";
            case 12:
                return "EVDO rev. B";
            case 14:
                return "eHRPD";
            case 11:
                return "iDen";
            case 15:
                return "HSPA+";
            case 13:
                return "LTE";
            case 4:
                return "CDMA";
            case 7:
                return "1xRTT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Supplies the tracker configuration
     */
    public interface TrackerInterface {
        /**
         * Getter
         *
         * @return the configured sample rate
         */
        Double getSampleRate();

        /**
         * Getter
         *
         * @return the configured tracking key
         */
        String getTrackingKey();

        /**
         * Getter
         *
         * @return the configured login type
         */
        String getLoginType();

        /**
         * Getter
         *
         * @return the configured application context
         */
        Context getApplicationContext();

        /**
         * Getter
         *
         * @return the configured user id
         */
        String getUserId();
    }

    @SuppressWarnings("unused")
    public static class TrackerNotFoundException extends Exception {

        public TrackerNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Levels of tracking allowed by implementation
     */
    @SuppressWarnings("unused")
    public enum TrackingLevel {
        NONE,
        FULL
    }

    /**
     * Call this to send event defining dimensions by key
     *
     * @param trackingKey            the tracker unique key to send this info
     * @param action                 the action of this event
     * @param category               the category of this event
     * @param value                  the value of this event
     * @param nonInteractionHit      defines if event is an interaction or not
     * @param customDimensionsValues the list of dimensions to send in this event
     * @param userId                 the userId associated with this tracking call
     * @param context                the application context
     * @param customDimensionsKey    the custom dimensions key to use
     */
    public static void sendEventWithCustomDimensions(String trackingKey, String action, String category,
                                                     Integer value, Boolean nonInteractionHit,
                                                     Map<String, String> customDimensionsValues, String userId,
                                                     Context context, String customDimensionsKey) {
        Map<Integer, String> customDimensions = CustomDimensionRegistry.getInstance()
                .buildDimensionMap(customDimensionsValues, customDimensionsKey);
        // The label is null and the sample rate falls back to the instance default.
        sendEvent(trackingKey, action, category, null, value, nonInteractionHit, customDimensions, userId, null,
                context);
    }

    /**
     * Call this to send event defining dimensions by key
     *
     * @param trackingKey            the tracker unique key to send this info
     * @param action                 the action of this event
     * @param category               the category of this event
     * @param label                  a category sub key
     * @param value                  the value of this event
     * @param nonInteractionHit      defines if event is an interaction or not
     * @param customDimensionsValues the list of dimensions to send in this event
     * @param userId                 the userId associated with this tracking call
     * @param sampleRate             the sample rate
     * @param context                the application context
     * @param customDimensionsKey    the custom dimensions key to use
     */
    public static void sendEventWithKey(String trackingKey, String action, String category, String label,
                                        Integer value, Boolean nonInteractionHit,
                                        Map<String, String> customDimensionsValues, String userId, Double sampleRate,
                                        Context context, String customDimensionsKey) {
        Map<Integer, String> customDimensions = CustomDimensionRegistry.getInstance()
                .buildDimensionMap(customDimensionsValues, customDimensionsKey);
        sendEvent(trackingKey, action, category, label, value, nonInteractionHit, customDimensions, userId, sampleRate,
                context);
    }

    /**
     * Call this to send event defining custom dimensions
     *
     * @param trackingKey       the tracker unique key to send this info
     * @param action            the action of this event
     * @param category          the category of this event
     * @param label             a category sub key
     * @param dimensions        the list of dimensions along with the index where it should be placed
     * @param clientId          the clientId associated with this tracking call
     * @param sampleRate        the sample rate
     * @param context           the application context
     */
    public static void sendEventWithDimensions(String trackingKey, String action, String category, String label,
                                               Map<Integer, String> dimensions,
                                               String clientId, Double sampleRate, Context context) {
        sendEvent(trackingKey, action, category, label, null, null, dimensions, clientId, sampleRate, context);
    }




    /**
     * Call this to send a screen defining custom dimensions
     *
     * @param trackingKey       the tracker unique key to send this info
     * @param path              the path of the new screen
     * @param dimensions        the list of dimensions along with the index where it should be placed
     * @param clientId          the clientId associated with this tracking call
     * @param context           the application context
     */
    @Deprecated
    public static void sendScreenWithDimensions(String trackingKey, String path,
                                                Map<Integer, String> dimensions,
                                                String clientId, Context context) {

        // A null sample rate means the instance default is used.
        sendScreen(trackingKey, path, dimensions, clientId, null, context);
    }

    /**
     * Call this to send a screen (a.k.a. new Activity) tracking
     *
     * @param trackingKey            the tracker unique key to send this info
     * @param path                   the path of the new screen
     * @param customDimensionsValues the list of dimensions along with the index where it should be placed
     * @param userId                 the userId associated with this tracking call
     * @param context                the application context
     * @param customDimensionsKey    the custom dimensions key to use
     */
    public static void sendScreenWithCustomDimensions(String trackingKey, String path,
                                                      Map<String, String> customDimensionsValues, String userId,
                                                      Context context, String customDimensionsKey) {
        Map<Integer, String> customDimensions = CustomDimensionRegistry.getInstance()
                .buildDimensionMap(customDimensionsValues, customDimensionsKey);
        sendScreen(trackingKey, path, customDimensions, userId, null, context);
    }

    /**
     * Setter of the campaign information
     *
     * @param campaign the new preferable campaign name to be sent
     */
    public static void setCampaign(String campaign) {
        // Held until the next screen hit is sent, then cleared.
        getInstance().campaign = campaign;
    }

    @Override
    public String toString() {
        return "GATracker{" +
                "trackingLevel=" + trackingLevel +
                ", appVersion='" + appVersion + '\'' +
                ", appName='" + appName + '\'' +
                ", gaKeys=" + gaKeys +
                ", universalTrackers=" + universalTrackers +
                ", globalCustomDimensions=" + globalCustomDimensions +
                ", sampleRate=" + sampleRate +
                ", campaign='" + campaign + '\'' +
                '}';
    }
}
