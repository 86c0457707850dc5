/*
 * Holds one shared tracker instance that wires up the tracking pipeline and routes each track into
 * a queue. The public start method delegates to startService. startService checks its arguments
 * and registers three EventBus listeners. Only on the first start does it go on to store the
 * context and session, initialise the filter, token and statistics singletons, create the sender,
 * token retriever, queue thread and enricher, schedule dispatch and set up experiments. track()
 * adds flow and session ids to a track, optionally checks its view context, and enqueues it.
 * configure pushes a remote config map to the dispatcher, database, experiments and filter; it
 * dereferences trackerService, which only startService sets, so it must run after start.
 */
package com.quanerex.android.drasavel;

import android.content.Context;
import android.util.Log;

import app.events2.EventBus;
import app.support.CountryChangeListener;
import app.support.UserLogoutListener;
import app.support.CountryObserver;
import app.support.LoginObserver;
import app.support.LoginSuccessListener;
import app.support.LogoutObserver;
import app.tracking.experiments.ExperimentsHelper;
import app.tracking.experiments.SessionInfo;
import app.tracking.experiments.StringCallback;

import com.quanerex.android.drasavel.authtoken.AuthTokenRetriever;
import com.quanerex.android.drasavel.authtoken.DrasavelAuthTokenRetriever;
import com.quanerex.android.drasavel.storage.AuthTokenManager;
import com.quanerex.android.drasavel.storage.DrasavelStorageManager;
import com.quanerex.android.drasavel.utils.TrackingLogger;

import experiments.ExperimentsFetcher;

import java.util.Map;

/**
 * Main class to start DrasaVel and send tracks.
 */
public final class Drasavel {

    /**
     * Created eagerly at class load; getInstance returns this object, and the static builders
     * reach it through getInstance.
     */
    private static final Drasavel INSTANCE = new Drasavel();

    private TrackSender trackSender;
    private TrackDispatcher dispatcher;
    private TrackEnricher trackerService;
    private SessionInfo trackeable;
    private TrackQueue trackStorage;
    private AuthTokenRetriever authTokenRetriever;
    /**
     * Set by disable and cleared by resetTracking; this class only reads it back through
     * isStopped.
     */
    private boolean stopped;
    private Context context;
    private ViewContextChecker viewContextChecker;
    private LoginSuccessListener loginListener;
    private UserLogoutListener logoutListener;
    private CountryChangeListener countryListener;
    /**
     * Read once, when the singleton is constructed, from the "drasavel.url" system property, with
     * a built-in default; startService passes it to both the sender and the token retriever.
     */
    private final String baseUrl = System.getProperty("drasavel.url", "https://api.tracking.example/");
    /**
     * Gates track(): while false, tracks are dropped without being checked or stored; changed by
     * setTrackingEnabled or the "enabled" config key.
     */
    private boolean enabled = true;
    private boolean sandbox = false;
    /**
     * Chooses the source of getDeviceId: the session's unique id when true, the stored ad id when
     * false.
     */
    private boolean useUniqueId = false;
    private boolean defaultEnabled = true;

    protected Drasavel() {
        // The dispatcher exists from construction, so configure, forceDispatch and
        // setRetentionDays can reach it before start.
        dispatcher = new TrackDispatcher();
    }

    private void startService(final Context context, final SessionInfo drasaVelTrackeable, final StringCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("'applicationContext' argument cannot be null");
        }
        if (drasaVelTrackeable == null) {
            throw new IllegalArgumentException("'drasaVelTrackeable' argument cannot be null");
        }
        Log.v(Drasavel.class.getSimpleName(), "Starting service");
        // Each listener is guarded by a null check so that repeated starts do not register it with
        // EventBus a second time; these registrations happen even when the service is already
        // started.
        if (loginListener == null) {
            loginListener = new LoginSuccessListener(new LoginObserver());
            EventBus.register("login_finish", loginListener);
        }
        if(logoutListener == null){
            logoutListener = new UserLogoutListener(new LogoutObserver());
            EventBus.register("auth_logout", logoutListener);
        }
        if(countryListener == null){
            countryListener = new CountryChangeListener(new CountryObserver());
            EventBus.register("country_updated",countryListener);
        }
        // A second start stops here, after the listeners, so the session object passed on the
        // first call stays in use and the new one is ignored.
        if (trackeable != null) {
            Log.e(Drasavel.class.getSimpleName(), "Cannot start because it has already been started");
            return;
        }
        this.context = context;
        trackeable = drasaVelTrackeable;
        // These singletons receive the context and session before the sender, queue and enricher
        // are built.
        StatisticsReporter.obtainInstance().init(context);
        TrackFilter.getInstance().initialize(context, drasaVelTrackeable);
        AuthTokenManager.obtainInstance().init(context, drasaVelTrackeable);

        // start() passes a null callback, so on that path viewContextChecker stays null and
        // track() skips the view context check.
        if (callback != null) {
            viewContextChecker = new ViewContextChecker(callback);
        }

        // A sender set earlier through setTrackSender is kept; RetrofitTrackSender is only the
        // default.
        if (trackSender == null) {
            trackSender = new RetrofitTrackSender();
        }
        // Hands the sender the session and the base URL; configure can call this again with a
        // different URL.
        trackSender.trackEvent(trackeable, baseUrl);

        if (authTokenRetriever == null) {
            authTokenRetriever = new DrasavelAuthTokenRetriever();
        }
        authTokenRetriever.registerSession(trackeable, baseUrl);

        // Once this queue exists, isStorageReady returns true and track() stops rejecting tracks.
        trackStorage = new TrackQueue(this.context);
        trackStorage.startThread();

        trackerService = new TrackEnricher(this.context, trackeable);
        trackerService.resetStorage();

        Log.v(Drasavel.class.getSimpleName(), "Service started");

        dispatcher.scheduleDispatch();

        ExperimentsFetcher fetcher = new ExperimentsFetcher(this.context);
        ExperimentsHelper.obtain().initExperimentsManager(fetcher);

    }

    /**
     * Applies one config map to every component in turn; keys that a component does not use are
     * passed to it anyway.
     */
    public void configure(Map<String, String> config) {
        dispatcher.updateConfig(config);
        TrackDatabase.getInstance().applyConfig(config);
        ExperimentsHelper.obtain().applyExperimentParams(config);
        TrackFilter.getInstance().updateConfiguration(config);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
        // "yes" or "1" turns tracking off.
        if(config.containsKey("enabled")){
            setTrackingEnabled(Boolean.parseBoolean(config.get("enabled")));
        }
        if(config.containsKey("drasavel_post_url") && config.get("drasavel_post_url") != null){
            String drasavel_post_url = config.get("drasavel_post_url");
            // A non-null drasavel_post_url replaces the base URL passed to the sender at start.
            trackSender.trackEvent(trackeable,drasavel_post_url);
        }
        // trackerService is null until startService runs, so calling configure before start fails
        // at this line.
        trackerService.checkGeolocationConfig(config);
    }

    public String getDeviceId() {
        if (useUniqueId) {
            return getUniqueIdFromTrackeable();
        } else {
            return DrasavelStorageManager.fetchAdId(context);
        }
    }

    /**
     * Also schedules a dispatch at once through forceDispatch, in addition to marking the service
     * stopped.
     */
    public void disable() {
        // Asks the dispatcher for a non-immediate dispatch before setting the stopped flag.
        forceDispatch(false);
        stopped = true;
    }

    /**
     * Starts the Drasavel service. Once this method has been invoked, tracks can be sent using
     * {@link #eventBuilder()} and {@link #viewBuilder()} and then track the resulting objects by invoking their
     * {@link TrackBuilder#send()} method.
     * Drasavel does not copy the {@link app.tracking.experiments.SessionInfo} object provided,
     * any changes done to this object will propagate to DrasaVel.
     *
     * @param applicationContext       Android application context, cannot be null.
     * @param drasaVelTrackeable A trackeable object implementation, cannot be null.
     */
    public synchronized void start(final Context applicationContext, final SessionInfo drasaVelTrackeable) {
        startService(applicationContext, drasaVelTrackeable, null);
    }

    /**
     * Adds a track to the storage for it to be sent to the server asynchronously.
     * @param track Track object to be stored, cannot be null.
     */
    protected void track(final Track track) {
        // With tracking disabled, even a null track returns quietly instead of throwing.
        if (isEnabled()) {
            if (track == null) {
                throw new IllegalArgumentException("'track' argument cannot be null");
            }
            // Before start, the track is logged and dropped rather than kept for later.
            if (!isStorageReady()) {
                TrackingLogger.logMessage("Cannot track because the tracker has not been started yet, track was: " + track.getPath());
                Log.e(Drasavel.class.getSimpleName(), "Cannot track because the tracker has not been started yet");
                return;
            }
            // Flow id and session id are added before the view context check and before
            // enqueueing, so stored tracks already carry them.
            Drasavel.getInstance().getEventService().addFlowId(track);
            Drasavel.getInstance().getEventService().addSessionId(track);

            if (Drasavel.getInstance().getViewContextChecker() != null) {
                Drasavel.getInstance().getViewContextChecker().checkViewContext(track);
            }

            trackStorage.enqueue(track);
        }
    }

    /**
     * Returns a track builder to build a new event track.
     *
     * @return A TrackBuilder object to build the track.
     */
    public static TrackBuilder eventBuilder() {
        // A null path is passed to the TrackBuilder.
        return eventBuilder(null);
    }

    public static TrackBuilder eventBuilder(final String path) {
        return Drasavel.getInstance().newBuilder(TrackType.EVENT, path);
    }

    /**
     * Returns a track builder to build a new view track.
     *
     * @return A TrackBuilder object to build the track.
     */
    public static TrackBuilder viewBuilder() {
        return viewBuilder(null);
    }

    public static TrackBuilder viewBuilder(final String path) {
        return Drasavel.getInstance().newBuilder(TrackType.VIEW, path);
    }

    public static Drasavel getInstance() {
        return INSTANCE;
    }

    public static TrackBuilder appBuilder(final String path) {
        return Drasavel.getInstance().newBuilder(TrackType.APP, path);
    }

    protected void resetTracking() {
        this.stopped = false;
    }

    /**
     * The value is forwarded unchanged as the dispatcher's dispatch interval.
     */
    @Deprecated
    public void setRetentionDays(final Integer retentionDays) {
        dispatcher.setDispatchInterval(retentionDays);
    }

    public TrackBuilder newBuilder(final TrackType trackType, final String path) {
        return new TrackBuilder(trackType, path);
    }

    public boolean forceDispatch(boolean dispatchImmediately) {
        return dispatcher.forceDispatch(dispatchImmediately);
    }

    public Context getContext() {
        return context;
    }

    public AuthTokenRetriever getAuthTokenRetriever() {
        return authTokenRetriever;
    }

    public ViewContextChecker getViewContextChecker() {
        return viewContextChecker;
    }

    /**
     * trackeable is null until start, so this call and getDeviceId with useUniqueId set both need
     * start to have run.
     */
    public String getUniqueIdFromTrackeable() {
        return trackeable.getUniqueId();
    }

    public TrackEnricher getEventService() {
        return trackerService;
    }

    public TrackSender getTrackSender() {
        return trackSender;
    }

    public SessionInfo getTrackeable() {
        return trackeable;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStorageReady() {
        return trackStorage != null;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setTrackSender(TrackSender testSender) {
        this.trackSender = testSender;
    }

    public void setTrackingEnabled(boolean trackingEnabled){
        this.enabled = trackingEnabled;
    }
}
