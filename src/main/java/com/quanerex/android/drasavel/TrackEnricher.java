/*
 * Fills a Track with device, user, app, location and webview details taken from the session, local
 * storage, Android settings and Build constants. enrichTrack is the entry point, and its steps run
 * in a fixed order. addUserInfo replaces the user tags and then calls addOperatorInfo, which adds
 * to those tags and can replace the user id. The DeviceIdStore built in the constructor is shared
 * by getSessionToken, refreshSession and resetStorage, and each of them triggers a fetch before or
 * instead of reading from it.
 */
package com.quanerex.android.drasavel;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import app.drasavel.SessionIdProvider;
import app.support.AccessibilityUtils;
import app.support.NetworkTypeUtils;
import app.tracking.experiments.SessionInfo;
import appconfig.AppConfigHolder;
import location.Coordinates;
import location.LocationResolver;

import com.quanerex.android.devices_sdk.devices.DeviceStorage;
import com.quanerex.android.drasavel.storage.DeviceIdStore;
import com.quanerex.android.drasavel.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackEnricher {

    private Context context;
    private SessionInfo session;
    private DeviceIdStore storage;
    private LocationResolver profileRepository;
    private SessionIdProvider sourceResolver;

    public WeakReference<Context> contextRef;

    public TrackEnricher(Context context, SessionInfo session) {
        this.context = context;
        this.session = session;

        this.storage = new DeviceIdStore(context);
        this.profileRepository = new LocationResolver(context);

        this.sourceResolver = new SessionIdProvider(context);
    }

    private void addAppInfo(Track track) {
        // The business is taken from the session only when the track has none, so a business set
        // earlier on the track is kept.
        if (track.getApplicationMap().get("business") == null) {
            track.setBusiness(getBusiness());
        }

        track.setVersion(getVersion());
        track.setAppId(getAppId());
        track.setSiteId(getSite());

        // This compares the session's business, not the track's, so a track with its own business
        // still gets "everest" unless the session's business is "mercadoenvios".
        if (!getBusiness().equals("mercadoenvios")) {
            track.addTechnology("everest");
        }
    }

    /**
     * Has an effect only for operator sessions that have an operator id. It then replaces the user
     * id set by addUserInfo and adds "operator" to the tag list just set there. The root user id
     * is optional.
     */
    private void addOperatorInfo(Track track) {
        if (session.isOperatorSession()) {
            String operatorId = session.getOperatorId();
            if (operatorId != null) {
                track.setUserId(operatorId);
                List<String> tags = (List<String>) track.getUserTags();
                tags.add("operator");
                track.setUserTags(tags);

                String rootId = session.getRootId();
                if (rootId != null) {
                    track.setRootUserId(rootId);
                }
            }
        }
    }

    private void addDeviceInfo(Track track) {
        track.setPlatform(getPlatform());
        Boolean autoTime;
        try {
            // The result can be true, false, or null when the setting can't be read. A null
            // auto-time therefore means the value is unknown, not that it is off.
            autoTime = Settings.System.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        }
        catch (Throwable throwable) {
            Log.e(Drasavel.class.getSimpleName(), "Error getting auto_time", throwable);
            autoTime = null;
        }
        track.setAutoTime(autoTime);
        track.setDeviceId(getDeviceId());
        track.setDeviceName(getModel());
        track.setDeviceManufacturer(getManufacturer());
        track.setOsVersion(getOsVersion());

        try {
            Point size = new Point();

            Display primaryDisplay = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);

            // Width and height come from the resource metrics, while the orientation comes from
            // the default display's rotation. If getRotation throws, width and height are already
            // set but the orientation is not.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            size.x = displayMetrics.widthPixels;
            size.y = displayMetrics.heightPixels;

            track.setResolutionWidth(size.x);
            track.setResolutionHeight(size.y);
            track.setOrientation(primaryDisplay.getRotation());
        } catch (Exception e) {
            Log.e(Drasavel.class.getSimpleName(), "Error getting window manager");
        }

        track.setConnectivityType(NetworkTypeUtils.getConnectionTypeName(context));
        track.setAccessibility(AccessibilityUtils.isAccessibilityEnabled(context));
    }

    private void addProfileInfo(Track track){
        Coordinates coordinates = null;

        if(profileRepository != null){
            // The location is optional: when there are no coordinates, the track's latitude and
            // longitude are left as they are.
            coordinates = profileRepository.getLocation();
        }

        if(coordinates != null){
            track.setLatitude(coordinates.getLatitude());
            track.setLongitude(coordinates.getLongitude());
        }
    }

    private void addUserInfo(Track track) {
        final String advId = getStoredDeviceId();

        String appSetId = storage.getAppSetId();
        Integer appSetScope = storage.getAppSetIdScope();
        String authToken = getSessionToken();
        String userId = getUserId();
        String fingerPrint = session.getUserFingerprint();
        final String nickName = session.getUserNickname();
        // The uid is the device id that getSessionToken returns. refreshSession later overwrites
        // it with Drasavel's unique id.
        track.setUid(authToken);
        // Both session ids come from the same provider and depend on whether the track generates a
        // session.
        track.setDrasavelSessionId(sourceResolver.getSessionId(track.getGeneratesSession()));
        track.setFrontendSessionId(sourceResolver.getNewSessionId(track.getGeneratesSession()));

        if (userId != null) {
            track.setUserId(userId);
        }

        if (fingerPrint != null) {
            track.setFingerprint(fingerPrint);
        }

        if (!TextUtils.isEmpty(advId)) {
            track.setAdvertisingId(advId);
        }

        // A new list replaces any tags already on the track. For example, a nickname of "TEST12"
        // results in exactly ["test_user"] before operator handling.
        final List<String> userTags = new ArrayList<>();
        if (nickName != null && isTestUser(nickName)) {
            userTags.add("test_user");
        }
        track.setUserTags(userTags);

        // The scope is written only together with a non-empty app-set id, so it is never set on
        // its own.
        if (!TextUtils.isEmpty(appSetId)) {
            track.setAppSetId(appSetId);
            track.setAppSetScope(appSetScope);
        }

        // This must come after setUserTags, because calling it earlier would let the new list
        // erase the "operator" tag.
        addOperatorInfo(track);
    }

    // Moves the webview flag out of the event data into the mobile values
    private void extractWebviewFlag(Track track) {
        Map eventData = track.getEventDataMap();
        // This runs only when the flag is present with a non-null value. For example,
        // {"sent_from_webview": true, "a": 1} becomes {"a": 1} in the event data and true in the
        // mobile values.
        if (eventData.containsKey("sent_from_webview") && eventData.get("sent_from_webview") != null) {
            // The key is removed from a copy that then replaces the event data, so the map
            // returned by getEventDataMap is never changed.
            Map mutatedEventData = new HashMap(eventData);
            Object webviewFlag = mutatedEventData.get("sent_from_webview");
            mutatedEventData.remove("sent_from_webview");
            track.setEventData(mutatedEventData);
            track.putMobileValue("sent_from_webview", webviewFlag);
        }
    }

    /**
     * Fills in the app name from the global app configuration only when the track has none.
     */
    void addSessionId(Track track) {
        if (track.getAppName() == null) {
            track.setAppName(AppConfigHolder.INSTANCE.getConfig().getAppInfo().getName());
        }
    }

    void addFlowId(Track track) {
        // An empty or null flow id leaves the track's flow id untouched.
        String flowId = session.getFlowId();
        if (!TextUtils.isEmpty(flowId)) {
            track.setFlowId(flowId);
        }
    }

    public void refreshSession(Track trackable) {
        storage.fetchIfMissing();
        // Overwrites the uid set during enrichment with Drasavel's unique id.
        trackable.setUid(Drasavel.getInstance().getUniqueIdFromTrackeable());
    }

    /**
     * The webview step runs last, after the other steps have filled the track.
     */
    public void enrichTrack(Track track) {
        addDeviceInfo(track);
        addUserInfo(track);
        addAppInfo(track);
        addProfileInfo(track);
        extractWebviewFlag(track);
    }

    public void checkGeolocationConfig(Map<String, String> configuration) {
        JsonUtils.getInteger(configuration, "geolocation_max_hours");

        String versionStr = configuration.get("geo_track_enabled_android_version");
    }

    /**
     * Asks storage to fetch if needed, then returns Drasavel's device id, not a value read from
     * storage.
     */
    public String getSessionToken() {
        storage.fetchIfMissing();
        return Drasavel.getInstance().getDeviceId();
    }

    private boolean isTestUser(String nickname) {
        // String.matches needs the whole nickname to match and is case-sensitive. So "TT", "TETE7"
        // and "TEST123" count as test users, but "test1" and "TESTER" do not.
        return nickname.matches("^(TETE|TT|TEST)[0-9]*");
    }

    public String getStoredDeviceId() {
        return storage.getAdvertisingId();
    }

    public String getAppId() {
        return session.getAppId();
    }

    public String getBusiness() {
        return session.getBusiness();
    }

    public String getDeviceId() {
        return DeviceStorage.INSTANCE.getDeviceId();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPlatform() {
        return "/mobile/android";
    }

    public String getSite() {
        // Falls back to "UNKNOWN" when the session has no site.
        return (session.getSite() != null) ? session.getSite() : "UNKNOWN";
    }

    public String getUserId() {
        return session.getUserId();
    }

    public String getVersion() {
        return session.getVersion();
    }

    public void resetStorage() {
        storage.startFetching();
    }
}
