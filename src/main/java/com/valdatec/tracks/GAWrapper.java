/*
 * Sends screen-view hits to Google Analytics through one tracker per configured site. trackScreen
 * maps a class to a screen path. getTracker resolves the current site's XML tracker config and
 * caches the tracker in a static map. On every lookup, configureTracker reapplies the static user
 * id and dimension labels and refreshes the sample rate only when needed. Sampling values come
 * from a config snapshot that is loaded lazily from shared preferences and keyed by tracker name.
 * Each hit carries the caller's dimensions plus the current network type.
 */
package com.valdatec.tracks;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valdatec.MainApplication;

import app.util.MapUtils;
import site.SiteSettings;
import android.text.TextUtils;
import app.tracking9.SiteTracker;
import app.tracking9.Metric;
import app.tracking9.ScreenPaths;
import app.tracking9.Snapshot;

import java.util.HashMap;
import java.util.Map;

public class GAWrapper extends AbstractGAWrapper {
    /**
     * Written to the tracker's &uid field every time getTracker hands a tracker out.
     */
    static String userId;
    /**
     * Sampling config snapshot, filled from preferences when a refresh is due and it is still
     * null; its timestamp decides whether an already-sent tracker must refresh.
     */
    static Snapshot trackerConfig;
    /**
     * Labels reapplied to the tracker on every lookup, after all dimension slots have been
     * cleared.
     */
    static Map<AbstractGAWrapper.CustomDimension, String> dimensionLabels;
    /**
     * Keyed by "valdatec_" plus the lowercased site id; site "ABC" gives "valdatec_abc".
     */
    static Map<String, SiteTracker> trackers = new HashMap<>();

    /**
     * Throws on a missing site or GA tracker. A null or empty label map writes nothing; CATEGORY_L1
     * goes to key "&cd3".
     */
    private static void applyCustomDimensions(SiteTracker siteTracker) {
        if (siteTracker == null) {
            throw new RuntimeException("GATracker cannot be null");
        } else if (siteTracker.getTracker() == null) {
            throw new RuntimeException("GATracker must have a Tracker");
        } else {
            Tracker tracker = siteTracker.getTracker();
            if (!MapUtils.isNullOrEmpty(dimensionLabels)) {
                for (Map.Entry<AbstractGAWrapper.CustomDimension, String> entry : dimensionLabels.entrySet()) {
                    tracker.set("&cd" + String.valueOf(AbstractGAWrapper.getDimensionIndex(entry.getKey())), entry.getValue());
                }
            }
        }
    }

    /**
     * Uses the same null checks as applyCustomDimensions and logs the tracker name with the id it
     * sets.
     */
    private static void setUserIdentifier(SiteTracker siteTracker) {
        if (siteTracker == null) {
            throw new RuntimeException("GATracker cannot be null");
        } else if (siteTracker.getTracker() == null) {
            throw new RuntimeException("GATracker must have a Tracker");
        } else if (siteTracker.getTracker() != null) {
            siteTracker.getTracker().set("&uid", userId);
            Log.i("GAV4", "[Tracker] " + siteTracker.getName() + " setting identifier: " + userId);
        }
    }

    /**
     * Clearing first keeps slots that were dropped from dimensionLabels since the last call from
     * holding stale values.
     */
    private static void resetCustomDimensions(SiteTracker siteTracker) {
        clearCustomDimensions(siteTracker);
        applyCustomDimensions(siteTracker);
    }

    /**
     * Nulls the slot of every enum constant, not just those present in dimensionLabels.
     */
    private static void clearCustomDimensions(SiteTracker siteTracker) {
        if (siteTracker == null) {
            throw new RuntimeException("GATracker cannot be null");
        } else if (siteTracker.getTracker() == null) {
            throw new RuntimeException("GATracker must have a Tracker");
        } else {
            Tracker tracker = siteTracker.getTracker();
            for (AbstractGAWrapper.CustomDimension customDimension : AbstractGAWrapper.CustomDimension.values()) {
                tracker.set("&cd" + String.valueOf(AbstractGAWrapper.getDimensionIndex(customDimension)), null);
            }
        }
    }

    /**
     * Runs on each lookup: the user id and dimensions are always set, sampling only when
     * isSampleRefreshNeeded allows. A metric found under the tracker name supplies the rate, debug
     * flag and validated flag. A missing config or metric gives rate 100.0, debug true and
     * validated false.
     */
    private static void configureTracker(SiteTracker siteTracker) {
        double sampleRate;
        boolean debug;
        setUserIdentifier(siteTracker);
        resetCustomDimensions(siteTracker);
        if (isSampleRefreshNeeded(siteTracker)) {
            if (trackerConfig == null) {
                trackerConfig = loadLastKnownConfig();
            }
            boolean validated = false;
            if (trackerConfig != null) {
                // Metrics are keyed by the tracker's name, the same prefixed site key used in the
                // trackers map.
                Metric metric = (Metric) trackerConfig.getMetrics().get(siteTracker.getName());
                if (metric != null) {
                    double value = metric.getValue();
                    boolean isEnabled = metric.isEnabled();
                    validated = metric.isActive();
                    Log.i("GAV4", "[Tracker] " + siteTracker.getName() + " sample frequency loaded: " + metric.getValue());
                    sampleRate = value;
                    debug = isEnabled;
                } else {
                    Log.i("GAV4", "[Tracker] " + siteTracker.getName() + " no tracker config, using defaults.");
                    sampleRate = 100.0d;
                    debug = true;
                }
            } else {
                Log.i("GAV4", "[Tracker] " + siteTracker.getName() + " no config, using defaults.");
                sampleRate = 100.0d;
                debug = true;
            }
            siteTracker.getTracker().setSampleRate(sampleRate);
            siteTracker.setDebug(debug);
            // Marking the tracker sent makes later lookups skip this block until a config with a
            // newer timestamp appears.
            siteTracker.setSent(true);
            siteTracker.setValidated(validated);
        }
    }

    /**
     * Builds a tracker from an XML config resource and stamps it with the app version name.
     */
    private static final Tracker createTracker(int configResId, GoogleAnalytics analytics, Context context) {
        Tracker tracker = analytics.newTracker(configResId);
        tracker.setAppVersion(getAppVersion(context));
        return tracker;
    }

    /**
     * Resolves the current site from settings, lowercases it, and creates one tracker per key on
     * first use; synchronized so two threads cannot both create one. The resource lookup runs
     * before the cache check, so a missing site or config throws TrackerNotFoundException on every
     * call.
     */
    private static synchronized SiteTracker getTracker() throws TrackerNotFoundException {
        SiteTracker siteTracker;
        Context applicationContext = MainApplication.getAppContext().getApplicationContext();
        String siteId = SiteSettings.get(applicationContext, "site_id");
        String site = siteId.toLowerCase();
        int trackerResourceId = getTrackerResourceId(site, "valdatec", applicationContext);
        String trackerKey = "valdatec_" + site;
        if (!trackers.containsKey(trackerKey)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(applicationContext);
            Tracker tracker = createTracker(trackerResourceId, analytics, applicationContext);
            Log.i("GAV4", "[Tracker] trackingId loaded: " + trackerKey);
            SiteTracker newTracker = new SiteTracker(trackerKey, tracker);
            trackers.put(trackerKey, newTracker);
        }
        siteTracker = trackers.get(trackerKey);
        // A cached tracker is reconfigured too, so the user id and dimensions reflect the current
        // static state.
        configureTracker(siteTracker);
        return siteTracker;
    }

    private static int getTrackerResourceId(String site, String appName, Context context) throws TrackerNotFoundException {
        // TextUtils.isEmpty treats null and "" alike here, so both mean no site is configured.
        if (TextUtils.isEmpty(site)) {
            Log.i("GAV4", "[Tracker] no site configured.");
            throw new TrackerNotFoundException("No site configured yet.");
        }
        // Looks up XML by name; site "abc" gives "analytics_valdatec_abc". 0 means no such
        // resource.
        int identifier = context.getResources().getIdentifier("analytics_" + appName + "_" + site.toLowerCase(), "xml", context.getPackageName());
        if (identifier != 0) {
            return identifier;
        }
        Log.i("GAV4", "[Tracker] no tracker for : " + appName + " - " + site);
        throw new TrackerNotFoundException("No tracker config for specific Site");
    }

    /**
     * Reads the JSON saved under the "gaconfig" key of the default shared preferences.
     */
    private static Snapshot loadLastKnownConfig() {
        Log.i("GAV4", "[Tracker] retrieving last known config.");
        return Snapshot.fromJson(PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext().getApplicationContext()).getString("gaconfig", ""));
    }

    /**
     * A null or empty path throws; when no site tracker can be found, the view is dropped without
     * an error.
     */
    private static void sendScreenView(String path, Map<AbstractGAWrapper.CustomDimension, String> map) {
        if (path == null || "".equals(path)) {
            throw new RuntimeException("Path cannot be null or empty");
        }
        try {
            sendView(getDefaultTracker().getTracker(), path, map);
        } catch (TrackerNotFoundException unused) {
        }
    }

    /**
     * The screen name is set on the tracker itself, so it stays for later hits; the hit then gets
     * the caller's dimensions by slot number.
     */
    private static void sendView(Tracker tracker, String path, Map<AbstractGAWrapper.CustomDimension, String> map) {
        tracker.setScreenName(path);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (!MapUtils.isNullOrEmpty(map)) {
            for (Map.Entry<AbstractGAWrapper.CustomDimension, String> entry : map.entrySet()) {
                builder.setCustomDimension(AbstractGAWrapper.getDimensionIndex(entry.getKey()), entry.getValue());
            }
        }
        // The network type is set after the caller's dimensions, so it replaces any
        // CONNECTION_TYPE value (slot 13) passed in the map.
        addNetworkDimension(builder);
        tracker.send(builder.build());
    }

    /**
     * Classes with no registered screen path are logged and skipped rather than sent.
     */
    public static void trackScreen(Class<?> cls, Map<AbstractGAWrapper.CustomDimension, String> map) {
        if (cls == null) {
            throw new RuntimeException("Component class cannot be null");
        }
        String screenName = getScreenName(cls);
        if (screenName != null) {
            sendScreenView(screenName, map);
            return;
        }
        Log.i("GAV4", "[Tracker] ignoring screen view for " + cls.getCanonicalName() + ".");
    }

    /**
     * Refreshes when the tracker was never sent, or when a loaded config is newer than the last
     * send; for example, a send at 10:00 with a config stamped 10:05 refreshes, while one stamped
     * 9:55 does not.
     */
    private static boolean isSampleRefreshNeeded(SiteTracker siteTracker) {
        if (!siteTracker.isSent()) {
            return true;
        }
        if (trackerConfig == null || !siteTracker.getSentTime().before(trackerConfig.getTimestamp())) {
            return false;
        }
        return true;
    }

    /**
     * Any failure in the package lookup, such as NameNotFoundException, yields "0.0.0".
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception unused) {
            return "0.0.0";
        }
    }

    private static synchronized SiteTracker getDefaultTracker() throws TrackerNotFoundException {
        return getTracker();
    }

    private static String getScreenName(Class<?> cls) {
        return ScreenPaths.getPath(cls);
    }

    /**
     * Slot 13 is the slot getDimensionIndex gives CONNECTION_TYPE.
     */
    private static void addNetworkDimension(HitBuilders.ScreenViewBuilder builder) {
        builder.setCustomDimension(13, NetworkTypeHelper.getNetworkType(MainApplication.getAppContext().getApplicationContext()));
    }

    /**
     * Checked exception for a missing site or tracker config; sendScreenView catches it, so that
     * case does not reach trackScreen's caller.
     */
    private static class TrackerNotFoundException extends Exception {
        public TrackerNotFoundException(String message) {
            super(message);
        }
    }
}
