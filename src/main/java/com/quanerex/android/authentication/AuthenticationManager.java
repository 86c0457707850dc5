/*
 * Coordinates sign-in, session storage, device enrollment, single sign-on and logout behind one
 * process-wide instance, which init must set up before any other call. Password sign-in runs on a
 * single background executor, and TokenRequestManager reports back through
 * onAuthenticationSuccess, onAuthenticationTransaction or onAuthenticationFailure. Results are
 * posted to ResultHandler on the main looper, which hands them to the most recent listener. The
 * current Session is held in memory, written through SessionStorageManager, and reloaded at start.
 * Several boolean flags keep a refresh, an enrollment or an intercepted logout from starting twice
 * while one is pending.
 */
package com.quanerex.android.authentication;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.authentication.valmevex.domain.TrustedDeviceInstance;
import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData;
import com.quanerex.android.authentication.valmevex.domain.usecase.ExchangeTicketLauncher;
import com.quanerex.android.authentication.valmevex.domain.usecase.SessionUserIdResolver;
import com.quanerex.android.authentication.valmevex.domain.usecase.UserSessionUseCase;
import com.quanerex.android.authentication.localstorage.repository.TypeStore;
import com.quanerex.android.authentication.logout.domain.model.LogoutMode;
import com.quanerex.android.authentication.logout.domain.usecase.LogoutAsyncUseCase;
import com.quanerex.android.authentication.logout.domain.usecase.LogoutManualRemoteUseCase;
import com.quanerex.android.authentication.networking.RetrofitAuthenticationClient;
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError;
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentFailureType;
import com.quanerex.android.authentication_enrollment.infrastructure.instance.EnrollmentManager;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.drasavel.Drasavel;

import device.info.DeviceInfo;
import app.enrollment.EnrollmentSessionBuilder;
import legacy.EventBusFacade;
import app.lifecycle.LifecycleCallbacks;
import callback.LogoutCallback;
import app.operation.OperationCall;
import session.ScopedSessionHolder;
import auth.session.SessionListener;
import auth.storage.PropertyStoreFactory;
import tracing.AMSpan;
import tracking.AuthInitTracker;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationManager {

    /**
     * Marker written into deviceProfileId when a session has none; updateDeviceProfileId never
     * copies this value over the stored id.
     */
    private static final String INVALID_DEVICE_ID = "invalid_device_profile_id";
    /**
     * Lazily created by getInstance; static state is shared by every caller in the process.
     */
    private static AuthenticationManager instance;
    /**
     * Static, so one successful init marks every later use of the class as ready; checkInitialized
     * throws until it is true.
     */
    private static boolean initialized = false;
    /**
     * One worker thread, so token requests, enrollments, profile refreshes and smart-lock work run
     * one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Session session;
    private TokenRequestManager authService;
    private Handler resultHandler;
    /**
     * Set when a device-profile refresh is queued and cleared by markSessionRefreshed or
     * updateDeviceProfileId, so getSession queues at most one refresh at a time.
     */
    private boolean refreshInProgress = false;
    /**
     * Set before an enrollment starts and reset only by removeSession, so while it is true
     * enrollSession starts nothing new.
     */
    private boolean enrollmentInProgress = false;
    private SmartLockManager smartLockManager;
    private SessionStorageManager sessionStorage;
    private SessionPreferencesStore sessionPreferences;
    private ScopedSessionHolder analytics;
    private SingleSignOnManager singleSignOnManager;
    private EnrollmentManager enrollmentManager;
    private AccessTokenSelector envelopeMapper;
    /**
     * Listener for the latest password sign-in; ResultHandler reads it when a message is
     * delivered, so a newer sign-in replaces the target of older pending results.
     */
    private AuthenticationListener callback;
    @NonNull
    private AuthEventTracker sessionTracker;
    @NonNull
    private TrustedDeviceInstance trustedDevice;
    private LogoutAsyncUseCase asyncLogoutUseCase;
    private LogoutManualRemoteUseCase manualLogoutUseCase;
    /**
     * True from interceptLogout until the logout lifecycle's onStop; a second interception during
     * that time fails at once.
     */
    private boolean logoutInProgress = false;
    private UserSessionUseCase valmeVexUseCase;
    private SessionUserIdResolver valmeVexDataUseCase;
    private ExchangeTicketLauncher valmeVexHandler;
    private SecretKeyEventListener enrollmentErrorHandler;

    /**
     * Both session stores share one shared-preferences backed PreferenceStore, so the manager and
     * SessionStorageManager see the same keys.
     */
    private void initSessionStorage(@NonNull final Application application) {
        final PropertyStoreFactory factory = new PropertyStoreFactory(application);
        sessionPreferences = new SessionPreferencesStore(factory.createStore(TypeStore.SHARED_PREFERENCES));
        sessionStorage = new SessionStorageManager(sessionPreferences);
    }

    /**
     * Runs only while initialized is false, so repeated init calls return without effect. Steps
     * are ordered on purpose: every collaborator is created and initialized is set before
     * loadSavedSession, because that method calls checkInitialized, and enrollSession can reach
     * the executor, enrollment manager and token selector. A null network client falls back to a
     * RetrofitAuthenticationClient. Trusted users are cleared after the saved session is loaded.
     */
    private synchronized void startAuthentication(@NonNull final Application application,
                                                  @NonNull final String clientId,
                                                  @Nullable final AuthenticationNetworkClient networkClient,
                                                  @Nullable final String origin) {
        Log.debug(this, "Starting AuthenticationManager");
        if (!initialized) {
            requireContext(application);
            final Context applicationContext = application.getApplicationContext();

            if (applicationContext == null) {
                throw new IllegalArgumentException("'applicationContext' cannot be null");
            }

            // An empty clientId throws IllegalArgumentException before any collaborator is built,
            // leaving initialized false.
            if (TextUtils.isEmpty(clientId)) {
                throwIfMissing("clientId");
            }

            asyncLogoutUseCase = new LogoutAsyncUseCase(applicationContext, clientId);
            manualLogoutUseCase = new LogoutManualRemoteUseCase(applicationContext);

            valmeVexUseCase = new UserSessionUseCase();
            valmeVexHandler = new ExchangeTicketLauncher(applicationContext);
            valmeVexDataUseCase = new SessionUserIdResolver();


            initSessionStorage(application);
            initSingleSignOn(applicationContext);
            enrollmentErrorHandler = new SecretKeyEventListener(applicationContext);
            enrollmentManager = new EnrollmentManager(applicationContext);
            envelopeMapper = new AccessTokenSelector();
            sessionTracker = new AuthEventTracker();
            analytics = new ScopedSessionHolder();
            trustedDevice = TrustedDeviceInstance.INSTANCE;

            initMainHandler();
            initAuthService(clientId, applicationContext,
                    networkClient == null ? new RetrofitAuthenticationClient() : networkClient);
            initSmartLock(application);
            // Must be set before loadSavedSession, otherwise checkInitialized in that method would
            // throw.
            initialized = true;
            refreshInProgress = false;

            loadSavedSession();

            trustedDevice.clearTrustedUsers();

            final AuthInitTracker authInitTracker = new AuthInitTracker();
            authInitTracker.track(clientId, origin);

            Log.debug(this, "Start completed successfully");
        }
    }

    /**
     * Message refers to the Application argument, since startAuthentication passes it here.
     */
    private void requireContext(@Nullable final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("'application' argument cannot be null");
        }
    }

    private void initAuthService(@NonNull final String clientId, @NonNull final Context context,
                                 @NonNull final AuthenticationNetworkClient networkClient) {
        authService = new TokenRequestManager(clientId, context, networkClient);
    }

    private void initSingleSignOn(@NonNull final Context context) {
        singleSignOnManager = new SingleSignOnManager(context);
    }

    private void initSmartLock(@NonNull final Application application) {
        smartLockManager = new SmartLockManager(application);
    }

    private void initMainHandler() {
        resultHandler = new ResultHandler(Looper.getMainLooper());
    }

    @NonNull
    public static synchronized AuthenticationManager getInstance() {
        if (instance == null) {
            instance = new AuthenticationManager();
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Always passes shouldRemember as false, so a failed attempt from this entry point never
     * stores the username for fast track.
     */
    void authenticate(@NonNull final String nickname, @NonNull final String password,
                      @Nullable final AuthenticationListener listener) {
        checkInitialized();
        startPasswordAuthentication(nickname, password, false, listener);
    }

    @Nullable
    Session getSession() {
        checkInitialized();

        if (hasValidSession() && session != null){
            final Session currentSession = session;
            final String accessToken = currentSession.getAccessToken();

            if (!TextUtils.isEmpty(accessToken)) {
                refreshSessionIfDue(accessToken);
            }
            return currentSession;
        }

        return null;
    }

    boolean hasOperatorSession() {
        checkInitialized();
        return session != null && session.isOperator();
    }

    /**
     * Empty nickname or password throws on the caller's thread. The listener is stored only when
     * the queued task runs, just before the token request, so an earlier request still on the
     * executor reports to the earlier listener.
     */
    private void startPasswordAuthentication(@NonNull final String nickname, @NonNull final String password,
                                             final boolean shouldRemember, @Nullable final AuthenticationListener listener) {
        if (TextUtils.isEmpty(nickname)) {
            throwIfMissing("nickname");
        }
        if (TextUtils.isEmpty(password)) {
            throwIfMissing("password");
        }

        final AuthenticationCallback credentials = new AuthenticationCallback(nickname, password, shouldRemember);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                callback = listener;
                authService.requestTokens(credentials);
            }
        });
    }

    /**
     * Called with the token service response. The new session goes through storeSession, which
     * throws if userId, nickname, siteId or access token is empty. With credentials, the username
     * and first name are kept for fast track. The success is posted to the main thread only when a
     * listener is set. Single sign-on login starts only when the response carries at least one
     * access-token envelope.
     */
    void onAuthenticationSuccess(@NonNull final AuthenticationResponse response,
                                 @Nullable final AuthenticationCallback credentials) {
        Log.debug(this, "OnAuthenticationServiceSuccess");

        final AuthenticatedUser user = response.getAuthenticatedUser();
        final Session session = new Session(user.getId(), user.getNickname(), user.getSiteId(), response.getDeviceProfileId(), response.getAccessToken(), user.getFirstName(), user.getLastName(), user.getEmail(), response.getScopes(), response.getAccessTokenEnvelopes(), user.getOperatorId(), user.getRootUserId());

        persistSession(session);

        if (credentials != null) {
            rememberFastTrackUser(credentials.getUsername(), session.getFirstName());
        }

        if (callback != null) {
            final Message message = resultHandler.obtainMessage();
            final Bundle data = new Bundle();
            data.putString("result", "ACCESS_TOKEN_SUCCESS");
            data.putSerializable("session", session);
            message.setData(data);
            resultHandler.sendMessage(message);
        }

        if (session.getAccessTokenEnvelopes() != null && !session.getAccessTokenEnvelopes().isEmpty()) {
            singleSignOnManager.start(SingleSignOnAction.LOGIN, session, null);
        }
    }

    /**
     * A transaction is a step that needs more user action; ResultHandler turns it into onSuccess
     * with its validation URL and id.
     */
    void onAuthenticationTransaction(@NonNull final AuthenticationTransaction transaction) {
        Log.debug(this, "OnAuthenticationServiceTransaction");

        if (callback != null) {
            final Message message = resultHandler.obtainMessage();
            final Bundle data = new Bundle();
            data.putString("result", "ACCESS_TOKEN_TRANSACTION");
            data.putSerializable("transaction", transaction);
            message.setData(data);
            resultHandler.sendMessage(message);
        }
    }

    /**
     * The username is remembered only when the attempt asked for it and the error is INVALID_PWD,
     * as checked in onInvalidPassword.
     */
    void onAuthenticationFailure(@NonNull final AuthenticationError error,
                                 @Nullable final AuthenticationCallback credentials) {
        Log.debug(this, "OnAuthenticationServiceFailure");

        if (credentials != null && credentials.shouldRemember()) {
            onInvalidPassword(credentials.getUsername(), error);
        }

        if (callback != null) {
            final Message message = resultHandler.obtainMessage();
            final Bundle data = new Bundle();
            data.putString("result", "ACCESS_TOKEN_FAILURE");
            data.putSerializable("error", error);
            message.setData(data);
            resultHandler.sendMessage(message);
        }
    }

    boolean hasValidSession() {
        checkInitialized();
        return session != null && session.isValid();
    }

    /**
     * Restarts the one-day refresh window from now and allows the next refresh to be queued.
     */
    void markSessionRefreshed() {
        sessionPreferences.saveUpdateCalendar(Calendar.getInstance());
        refreshInProgress = false;
    }

    /**
     * Completes a refresh queued by refreshSessionIfDue. A null id or the invalid marker keeps the
     * current id, but the session is still saved again, which restamps the update time. Then
     * refreshInProgress is cleared.
     */
    void updateDeviceProfileId(@Nullable final String deviceId) {
        if (deviceId != null) {
            if (!INVALID_DEVICE_ID.equals(deviceId)) {
                session.deviceProfileId = deviceId;
            }
        }
        persistSession(session);
        refreshInProgress = false;
    }

    /**
     * Starts enrollment only when the session is valid, no enrollment is running and
     * isDeviceEnrolled returns false. The flag is set before the task is queued, so a second call
     * in the meantime does nothing. Success forwards the enrollment data as an ENROLLMENT single
     * sign-on action. Failure goes to handleEnrollmentError.
     */
    private void enrollSession(@NonNull final Session session) {
        final Boolean valid = session.isValid();
        final Boolean isSessionPendingToEnroll = !enrollmentInProgress && !isDeviceEnrolled();
        if (valid && isSessionPendingToEnroll) {
            final List<String> accessTokens = envelopeMapper.selectEnrollmentTokens(session.accessTokenEnvelopes);
            final EnrollmentSessionBuilder builder = new EnrollmentSessionBuilder().withAccessToken(session.accessToken).withAccessTokens(accessTokens).withUserId(session.userId);
            // An incomplete builder means the session lacks data enrollment needs; the flag stays
            // false so a later session can try again.
            if (builder.isComplete()) {
                enrollmentInProgress = true;
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        enrollmentManager.enroll(builder, enrollmentData -> {
                            sendSingleSignOnAction(SingleSignOnAction.ENROLLMENT, enrollmentData);
                            return null;
                        }, error -> {
                            handleEnrollmentError(error);
                            return null;
                        });
                    }
                });
            }
        }
    }

    /**
     * At most one refresh is queued at a time; the flag stays true until updateDeviceProfileId or
     * markSessionRefreshed clears it.
     */
    private void refreshSessionIfDue(@NonNull final String accessToken) {
        if (!refreshInProgress && isRefreshDue()) {
            refreshInProgress = true;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    authService.updateDeviceProfile(accessToken);
                }
            });
        }
    }

    /**
     * Due once a full day has passed since the stored time. Example: stored at 10:00 on one day,
     * the check is false until just after 10:00 the next day. With no readable stored time it
     * returns false, so no refresh happens until something saves a time.
     */
    private boolean isRefreshDue() {
        final Calendar updateCalendar = sessionPreferences.loadUpdateCalendar();
        if (updateCalendar == null) {
            return false;
        }
        // Adding to the loaded copy is fine because each call builds a fresh Calendar from
        // storage.
        updateCalendar.add(Calendar.DATE, 1);
        final Calendar now = Calendar.getInstance();
        return now.after(updateCalendar);
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Authentication library was not initialized. Remember to call init method before using it.");
        }
    }

    /**
     * A null origin is tracked as "default". The in-memory session becomes whatever the storage
     * returns after removal. Enrollment may start again. The update time is reset to now.
     */
    void removeSession(@Nullable final String origin) {
        final String safeOrigin = origin != null ? origin : "default";
        sessionTracker.trackLogout(safeOrigin);

        final AMSpan span = new OperationCall("AuthenticationRemoveSession").execute();
        session = sessionStorage.removeSession(span);
        enrollmentInProgress = false;

        sessionPreferences.saveUpdateCalendar(Calendar.getInstance());

        span.finish();
    }

    /**
     * Sends only when the session has at least one envelope. ENROLLMENT additionally needs
     * non-null data; other actions go out with null data. Example: LOGIN with null data and one
     * envelope is sent; ENROLLMENT with null data is not.
     */
    protected void sendSingleSignOnAction(@NonNull final SingleSignOnAction action,
                                          @Nullable final byte[] enrollmentData) {
        if (session.getAccessTokenEnvelopes() != null && !session.getAccessTokenEnvelopes().isEmpty()
                && (action != SingleSignOnAction.ENROLLMENT || enrollmentData != null)) {
            singleSignOnManager.start(action, session, enrollmentData);
        }
    }

    protected byte[] getEnrollmentData() {
        return enrollmentManager.getSecretKey();
    }

    /**
     * Builds credentials that are not remembered and only hands them to authenticateAsync, which
     * saves them through the smart-lock manager.
     */
    void authenticateWithCredentials(@NonNull final String username, @NonNull final String password) {
        final AuthenticationCallback credentials = new AuthenticationCallback(username, password, false);
        authenticateAsync(credentials);
    }

    void onInvalidPassword(@NonNull final String username, @NonNull final AuthenticationError error) {
        if (error.equals(AuthenticationError.INVALID_PWD)) {
            if (!TextUtils.isEmpty(username)) {
                rememberUsername(username);
            }
        }
    }

    /**
     * Nothing is stored for an empty username; the first name is stored with it only when it is
     * not empty.
     */
    private void rememberFastTrackUser(final String username, final String firstname) {
        if (!TextUtils.isEmpty(username)) {
            if (!TextUtils.isEmpty(firstname)) {
                sessionPreferences.saveFastTrackName(username, firstname);
            }
            rememberUsername(username);
        }
    }

    private void rememberUsername(@NonNull final String username) {
        sessionPreferences.saveFastTrackUsername(username);
    }

    /**
     * Unlike enrollSession, this stores the session, clears any earlier enrollment and calls
     * enroll on the caller's thread without checking whether enrollment is already running. Both
     * outcomes end in a LOGIN single sign-on action. A failure sends null data, which
     * sendSingleSignOnAction still lets through for LOGIN.
     */
    void saveSessionAndEnroll(@NonNull final Session session) {
        enrollmentInProgress = true;
        storeSession(session);
        enrollmentManager.clearEnrollment();

        final List<String> accessTokens = envelopeMapper.selectEnrollmentTokens(session.accessTokenEnvelopes);
        final EnrollmentSessionBuilder builder = new EnrollmentSessionBuilder().withAccessToken(session.accessToken).withAccessTokens(accessTokens).withUserId(session.userId);
        if (builder.isComplete()) {
            enrollmentManager.enroll(builder, enrollmentData -> onEnrollmentCompleted(enrollmentData),
                    error -> onEnrollmentFailed(error));
        }
    }

    void persistSession(@NonNull final Session session) {
        storeSession(session);
    }

    /**
     * Returns null in place of Unit because the enrollment callbacks are Kotlin function types.
     */
    private Unit onEnrollmentCompleted(final byte[] enrollmentData) {
        sendSingleSignOnAction(SingleSignOnAction.LOGIN, enrollmentData);
        return null;
    }

    private Unit onEnrollmentFailed(@NonNull final EnrollmentError error) {
        Log.debug(this, "Enrollment error " + error.getMessage());
        sendSingleSignOnAction(SingleSignOnAction.LOGIN, null);
        return null;
    }

    /**
     * Only an ENROLL_SERVICE failure opens the secret-key screen; every other failure is just
     * logged.
     */
    private void handleEnrollmentError(@NonNull final EnrollmentError error) {
        if (EnrollmentFailureType.ENROLL_SERVICE == error.getType()) {
            enrollmentErrorHandler.openSecretKeyActivity();
        }
        Log.debug(this, "Enrollment error. " + error.getMessage());
    }

    public synchronized void init(@NonNull final Application application, @NonNull final String clientId) {
        startAuthentication(application, clientId, null, null);
    }

    /**
     * Restores the stored session at start. When the DeviceInfo check is true, storage returns it
     * through the listener, possibly later. Otherwise it is read synchronously and applied at
     * once. In both paths applySession sets the in-memory session and may start enrollment. The
     * span finishes here in both paths, even if the listener fires later.
     */
    private void loadSavedSession() {
        checkInitialized();
        final SessionListener listener = sessionResult -> applySession(sessionResult);
        Session restoredSession;
        final AMSpan span = new OperationCall("AuthenticationLoadSession").execute();

        final DeviceInfo deviceInfo = new DeviceInfo();
        if (deviceInfo.isMotorolaOnAndroid12()) {
            sessionStorage.getSession(listener, span);
        } else {
            restoredSession = sessionStorage.getSyncSession(span);
            applySession(restoredSession);
        }

        span.finish();
    }

    /**
     * Every restored or received session goes through enrollSession, which decides whether
     * enrollment is needed.
     */
    private void applySession(@NonNull final Session sessionResult) {
        session = sessionResult;
        enrollSession(sessionResult);
    }

    /**
     * Always throws, so the caller's if-block never falls through.
     */
    private void throwIfMissing(@NonNull final String argument) {
        throw new IllegalArgumentException("'" + argument + "' argument cannot be null or empty");
    }

    /**
     * A null session throws. A session that fails validation throws before anything is written. On
     * success the stored copy, the update time and the in-memory session all change together.
     */
    private void storeSession(@Nullable final Session newSession) {
        checkInitialized();
        if (newSession == null) {
            throw new IllegalArgumentException("'newSession' argument cannot  be null");
        }

        if (validateSession(newSession)) {
            final AMSpan span = new OperationCall("AuthenticationSaveSession").execute();
            sessionStorage.saveSession(newSession, span);
            sessionPreferences.saveUpdateCalendar(Calendar.getInstance());
            session = newSession;

            span.finish();
        }
    }

    /**
     * Throws when a required field is empty. Otherwise it fills missing optional fields in place:
     * null names and email become empty strings, and an empty device profile id becomes the
     * invalid marker. So it returns true whenever it returns.
     */
    private boolean validateSession(@NonNull final Session session) {
        if (TextUtils.isEmpty(session.getUserId())) {
            throwIfMissing("userId");
        }

        if (TextUtils.isEmpty(session.getNickname())) {
            throwIfMissing("nickname");
        }

        if (TextUtils.isEmpty(session.getSiteId())) {
            throwIfMissing("siteId");
        }

        if (TextUtils.isEmpty(session.getAccessToken())) {
            throwIfMissing("accessToken");
        }

        if (session.getFirstName() == null) {
            session.firstName = "";
        }

        if (session.getLastName() == null) {
            session.lastName = "";
        }

        if (session.getEmail() == null) {
            session.email = "";
        }

        if (TextUtils.isEmpty(session.getDeviceProfileId())) {
            session.deviceProfileId = INVALID_DEVICE_ID;
        }

        return true;
    }

    /**
     * Runs on the main looper, so listener methods are always called on the main thread, whatever
     * thread posted the result.
     */
    private class ResultHandler extends Handler {

        ResultHandler(final Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Messages with no "result" string or with an unknown value are ignored.
            final String result = msg.getData().getString("result");

            if (result != null) {
                switch (result) {
                    case "ACCESS_TOKEN_SUCCESS":
                        final Session session = (Session) msg.getData().getSerializable("session");

                        if (callback != null) {
                            callback.onAuthenticated(session);
                        }
                        break;
                    case "ACCESS_TOKEN_FAILURE":
                        final AuthenticationError error = (AuthenticationError) msg.getData().getSerializable("error");

                        if (callback != null) {
                            callback.onError(error);
                        }
                        break;
                    case "ACCESS_TOKEN_TRANSACTION":
                        final AuthenticationTransaction transaction = (AuthenticationTransaction) msg.getData().getSerializable("transaction");

                        if (callback != null) {
                            callback.onSuccess(transaction.getValidationUrl(), transaction.getId());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Data for the exchange ticket takes priority: when it is present the session argument is
     * ignored. Otherwise a non-null session is stored, may be enrolled, is posted on the event bus
     * and is tracked as single sign-on.
     */
    public void onSingleSignOn(@Nullable final Session session, @Nullable final ValmeVexData valmeVexData) {
        Log.debug(this, "OnSingleSignOn");
        if (valmeVexData != null) {
            valmeVexHandler.launchExchangeTicket(valmeVexData);
        } else if (session != null) {
            persistSession(session);
            enrollSession(session);
            EventBusFacade.defaultInstance().post(new SingleSignOnEvent(session));
            sessionTracker.trackSso(session);
        }
    }

    /**
     * Steps run in order: register any secret key, launch the exchange ticket if given, store and
     * maybe enroll the session, then report success to the current listener, if one is set.
     */
    public void completeSingleSignOnEnrollment(
            @NonNull final Session session,
            @Nullable final byte[] enrollmentData,
            @Nullable final ValmeVexData valmeVexData
    ) {
        if (enrollmentData != null) {
            onSingleSignOnEnrollment(enrollmentData);
        }

        if (valmeVexData != null) {
            valmeVexHandler.launchExchangeTicket(valmeVexData);
        }

        persistSession(session);
        enrollSession(session);

        if (callback != null) {
            final Message message = resultHandler.obtainMessage();
            final Bundle data = new Bundle();
            data.putString("result", "ACCESS_TOKEN_SUCCESS");
            data.putSerializable("session", session);
            message.setData(data);
            resultHandler.sendMessage(message);
        }
    }

    public void onSingleSignOnEnrollment(@NonNull final byte[] enrollmentData) {
        Log.debug(this, "onSingleSignOnEnrollment");
        enrollmentManager.registerSecretKey(enrollmentData);
    }

    /**
     * Clears the local session under the "sso_logout" origin and posts the event, without starting
     * another single sign-on action.
     */
    public void onSingleLogout() {
        Log.debug(this, "OnSingleLogout");
        removeSession("sso_logout");
        EventBusFacade.defaultInstance().post(new SingleLogoutEvent());
    }

    /**
     * Reports the error to the current listener on the main thread without the credential handling
     * done in onAuthenticationFailure.
     */
    public void notifyAuthenticationFailure(@NonNull final AuthenticationError error) {
        if (callback != null) {
            final Message message = resultHandler.obtainMessage();
            final Bundle data = new Bundle();
            data.putString("result", "ACCESS_TOKEN_FAILURE");
            data.putSerializable("error", error);
            message.setData(data);
            resultHandler.sendMessage(message);
        }
    }

    /**
     * Returns the enrollment manager's pending-enrollment state; enrollSession starts enrollment
     * only when this is false.
     */
    public boolean isDeviceEnrolled() {
        checkInitialized();
        return enrollmentManager.isPendingEnrollment();
    }

    /**
     * Does nothing when there is no session or it has no access token. Otherwise it runs the
     * remote logout use case and then clears local state.
     */
    void logout(@NonNull final LogoutMode logoutMode, @NonNull final String origin) {
        checkInitialized();

        final Session currentSession = session;
        if (currentSession != null && currentSession.getAccessToken() != null) {
            manualLogoutUseCase.invoke(currentSession, logoutMode, origin);
            logoutInternal(origin);
        }
    }

    /**
     * Starts one asynchronous logout for the intercepted request at a time, passing the current
     * access token, or null when there is no session. The lifecycle callbacks drive the rest:
     * onStart runs a soft logout, onReset logs out locally, and onStop releases the guard.
     */
    void interceptLogout(
            @NonNull final Request request,
            @NonNull final LogoutCallback callback,
            @NonNull final Context context,
            @Nullable final Response originResponse
            ) {
        checkInitialized();

        if (logoutInProgress) {
            final String message = "Logout is not possible.";
            callback.onError(new Error(message));
        } else {
            logoutInProgress = true;
            final LifecycleCallbacks lifecycleCallbacks = createLogoutCallback();

            final Session currentSession = session;

            String accessToken = null;
            if (currentSession != null) {
                accessToken = currentSession.getAccessToken();
            }

            asyncLogoutUseCase.logoutAsync(
                    request,
                    callback,
                    lifecycleCallbacks,
                    context,
                    accessToken,
                    originResponse
            );
        }
    }

    private LifecycleCallbacks createLogoutCallback() {
        return new LifecycleCallbacks() {
            @Override
            public void onStart() {
                logout(LogoutMode.SOFT, "default");
            }

            @Override
            public void onStop() {
                logoutInProgress = false;
            }

            @Override
            public void onReset() {
                // The user id is read before logoutInternal clears the session, so the right user
                // is removed from the trusted list.
                final String userId;
                if (session != null) {
                    userId = session.getUserId();
                } else {
                    userId = null;
                }

                if (userId != null) {
                    trustedDevice.removeUserFromTrustedList(userId);
                }

                logoutInternal("intercepted_logout");
            }
        };
    }

    /**
     * Order matters: the session is removed first, then the single sign-on LOGOUT action is sent
     * with no session, then smart-lock work is queued.
     */
    private void logoutInternal(@NonNull final String origin) {
        removeSession(origin);
        singleSignOnManager.start(SingleSignOnAction.LOGOUT, null, null);
        clearSmartLock();
    }

    /**
     * Queued on the executor, so it runs after any earlier background work and does not block the
     * caller.
     */
    void clearSmartLock() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                smartLockManager.enableAutoSignIn();
            }
        });
    }


    void requestSmartLockCredentials() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Drasavel.eventBuilder("/login/smartlock").send();
                smartLockManager.requestCredentials();
            }
        });
    }

    /**
     * Passes the current session, which may be null, to the resolver.
     */
    @NonNull
    public String getValmeVexToken() {
        return valmeVexDataUseCase.resolveUserId(session);
    }

    private void authenticateAsync(@NonNull final AuthenticationCallback credentials) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                smartLockManager.saveCredential(credentials);
            }
        });
    }
}
