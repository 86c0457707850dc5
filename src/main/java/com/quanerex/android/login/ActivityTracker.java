/*
 * Runs one login attempt from a single shared tracker. start stores the caller's inputs,
 * subscribes to the legacy event bus and then does one of three things: it submits a saved
 * credential, opens the credentials challenge through Smart Lock, or sends a navigation
 * transaction through TransactionManager. Each transaction's navigation is built by
 * NavigationBuilder from the stored hint, client id, declined methods, otp, authentication id and
 * login type, and building it consumes the hint and declined methods. Login screens join with
 * addActivity and leave through onActivityClosed, and the last one in the list receives errors and
 * progress changes. finishLogin, cancelLogin and the catastrophic-error handler each post a finish
 * bundle on the main thread; a non-empty authentication id selects the transactional event names.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.LoginTransactionResource;
import com.quanerex.android.login.error.LoginErrorEvent;
import com.quanerex.android.login.event.LoginLoadingEvent;

import app.challenge.ChallengeTypeChecker;
import app.events2.EventBus;
import app.intent.PackageIntent;
import legacy.EventBusFacade;
import location.LocationTracker;
import transaction.TransactionManager;

import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    /**
     * Created lazily by getInstance; all callers share this one tracker and its mutable state.
     */
    private static ActivityTracker instance;
    private final TransactionManager transactionManager;
    private final LoginIntentFactory resourceHandler;
    private Application application;
    /**
     * Used by one transaction only, because buildTransactionResource sets it back to null after
     * reading it.
     */
    private String userHint;
    private boolean registrationShown;
    private Uri registrationUri;
    private String clientId;
    /**
     * Set by the restart event and cleared by startLogin; while it is true, canFastTrack returns
     * false.
     */
    private boolean restarting;
    /**
     * Open login screens in the order they were added; the last entry is treated as the top
     * screen.
     */
    private List<LoginScreen> activities;
    /**
     * Cleared after one transaction is built, and also when the last screen closes while it is
     * non-empty.
     */
    private List<String> declinedMethods;
    private Credential savedCredential;
    private String otp;
    /**
     * A non-empty value makes the flow transactional, which selects the transactional event names
     * in every posted finish event.
     */
    private String authenticationId;
    private String loginType;
    private final SMSBroadcastReceiverHandler smsReceiverHandler;
    private final AppSignatureHelper appHashHelper;

    /**
     * Private, so instances come only from getInstance.
     */
    private ActivityTracker() {
        this.transactionManager = new TransactionManager();
        this.resourceHandler = new LoginIntentFactory();
        this.activities = new ArrayList();
        this.smsReceiverHandler = SMSBroadcastReceiverHandler.getInstance();
        this.appHashHelper = new AppSignatureHelper();
    }

    /**
     * Replaces each response's context in place with one built from the application and the old
     * context; the loop does not check for null, so the list must be non-null.
     */
    private void updateResponseContexts(List<ChallengeResponseResource.Response> list) {
        for (ChallengeResponseResource.Response response : list) {
            response.context = RequestContextFactory.buildRequestContext(this.application, response.context);
        }
    }

    /**
     * The guard stops a second start from registering the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().register(this);
        }
    }

    /**
     * Only hides the progress indicator on every open screen; nothing else about the screens
     * changes.
     */
    private void pauseActivities() {
        for (LoginScreen loginScreen : this.activities) {
            loginScreen.hideProgress();
        }
    }

    private void unregisterEventBus() {
        if (EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
    }

    /**
     * True only when a credential is held and both its id and password are non-empty.
     */
    private boolean hasCredential() {
        return (this.savedCredential == null || TextUtils.isEmpty(this.savedCredential.getId()) || TextUtils.isEmpty(this.savedCredential.getPassword())) ? false : true;
    }

    /**
     * Reads the stored values, adds the app signature hash, and then nulls the hint and declined
     * methods, so a second call right after sends neither; otp, authentication id and login type
     * are kept.
     */
    private LoginTransactionResource buildTransactionResource() {
        LoginTransactionResource.Navigation buildNavigation = NavigationBuilder.buildNavigation(this.application, this.userHint, this.clientId, this.declinedMethods, this.otp, this.authenticationId, this.loginType);
        buildNavigation.appHash = this.appHashHelper.getAppSignature(this.application);
        this.userHint = null;
        this.declinedMethods = null;
        return wrapResource(buildNavigation);
    }

    /**
     * Every request gets a fresh request context from the application, whether its navigation was
     * just built or was passed in by retry or restart.
     */
    private LoginTransactionResource wrapResource(LoginTransactionResource.Navigation navigation) {
        LoginTransactionResource loginTransactionResource = new LoginTransactionResource();
        loginTransactionResource.navigation = navigation;
        loginTransactionResource.context = RequestContextFactory.createRequestContext(this.application);
        return loginTransactionResource;
    }

    /**
     * Finishes every tracked screen but leaves the list itself in place; restarting callers
     * replace it with a new list. When the user is logged in, the transition animation of the last
     * screen is overridden.
     */
    private void finishActivities() {
        if (this.activities == null || this.activities.isEmpty()) {
            return;
        }
        for (LoginScreen loginScreen : this.activities) {
            loginScreen.finish();
        }
        if (AuthenticationFacade.isLoggedIn()) {
            this.activities.get(this.activities.size() - 1).overridePendingTransition(LoginAnimIds.enterAnim, LoginAnimIds.exitAnim);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one tracker.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Case-insensitive match on the two credentials challenge types.
     */
    private boolean isCredentialsType(String type) {
        return "credentials_with_recaptcha".equalsIgnoreCase(type) || "credentials".equalsIgnoreCase(type);
    }

    /**
     * Only shows the progress indicator on the screens that are already open; addActivity calls it
     * before the new screen is added.
     */
    private void stopActivities() {
        for (LoginScreen loginScreen : this.activities) {
            loginScreen.showProgress();
        }
    }

    /**
     * Called as each screen opens: earlier screens show progress, the new one becomes the top
     * screen, and its application replaces the stored one unless it is null.
     */
    void addActivity(LoginScreen loginScreen) {
        stopActivities();
        this.activities.add(loginScreen);
        LocationTracker.getInstance().init(loginScreen.getApplicationContext());
        setApplication(loginScreen.getApplication());
    }

    void launchCredentialsFlow() {
        ChallengeHandler.startChallengeFlow(new ChallengeContext(this.application, "credentials"));
    }

    /**
     * Drops the hint and otp before restarting, so the new transaction carries neither.
     */
    public void retryLogin(LoginTransactionResource.Navigation navigation) {
        navigation.userHint = null;
        navigation.otp = null;
        restartLogin(navigation);
    }

    /**
     * Clears declined methods, closes all screens and starts an empty list. It then sends the
     * navigation exactly as given, without rebuilding it through NavigationBuilder.
     */
    void restartLogin(LoginTransactionResource.Navigation navigation) {
        navigation.declined = null;
        finishActivities();
        this.activities = new ArrayList();
        this.transactionManager.sendTransaction(this.application, wrapResource(navigation));
    }

    /**
     * Decides what a closed screen means. If screens are left, or the user is logged in and the
     * flow is not transactional, the remaining screens only stop showing progress. Otherwise, if
     * declined methods are pending, only those are cleared. In the last case the flow counts as
     * cancelled: a cancel event is posted and the session is cleared.
     */
    void onActivityClosed(LoginScreen loginScreen) {
        removeActivity(loginScreen);
        boolean hasAuthenticationId = hasAuthenticationId();
        if (!this.activities.isEmpty() || (AuthenticationFacade.isLoggedIn() && !hasAuthenticationId)) {
            pauseActivities();
        } else if (hasDeclinedMethods()) {
            this.declinedMethods = null;
        } else {
            postCancelEvent(hasAuthenticationId, hasAuthenticationId ? "transactional_cancelled" : "login_cancelled");
            SmartLockHandler.clearAuthentication();
        }
    }

    /**
     * Stops the SMS retriever once a challenge of a type known to ChallengeTypeChecker is
     * answered.
     */
    void processChallengeType(ChallengeResponseResource challengeResponseResource) {
        if (new ChallengeTypeChecker().isKnownChallengeType(challengeResponseResource.type)) {
            this.smsReceiverHandler.stopRetriever(this.application);
        }
    }

    /**
     * Stops the SMS retriever when the outgoing transaction already carries a user hint or at
     * least one credential response; otherwise the retriever keeps running.
     */
    void handleTransactionResource(LoginTransactionResource loginTransactionResource) {
        String userHint = loginTransactionResource.navigation.userHint;
        LoginTransactionResource.Credentials credentials = loginTransactionResource.credentials;
        boolean hasUserHint = !TextUtils.isEmpty(userHint);
        boolean hasCredentialResponses = (credentials == null || credentials.responses == null || credentials.responses.isEmpty()) ? false : true;
        if (hasUserHint || hasCredentialResponses) {
            this.smsReceiverHandler.stopRetriever(this.application);
        }
    }

    /**
     * Pending requests are cancelled first, then the cancel event is posted, then the tracker
     * unsubscribes and closes the screens.
     */
    void cancelLogin() {
        this.transactionManager.cancelRequests();
        boolean hasAuthenticationId = hasAuthenticationId();
        postCancelEvent(hasAuthenticationId, hasAuthenticationId ? "transactional_cancelled" : "login_cancelled");
        unregisterEventBus();
        finishActivities();
    }

    /**
     * A usable credential wins, then Smart Lock, then a normal request. Subscribes before any
     * branch runs.
     */
    void start(Application application, boolean registrationShown, Uri registrationUri, String clientId, String userHint, List<String> declinedMethods, Credential credential, String otp, String authenticationId, String loginType) {
        // Location tracking is set up before any state is stored; addActivity repeats this for
        // each screen.
        LocationTracker.getInstance().init(application.getApplicationContext());
        this.application = application;
        this.registrationShown = registrationShown;
        this.registrationUri = registrationUri;
        this.clientId = clientId;
        this.userHint = userHint;
        this.declinedMethods = declinedMethods;
        this.savedCredential = credential;
        this.otp = otp;
        this.authenticationId = authenticationId;
        this.loginType = loginType;
        registerEventBus();
        if (hasCredential()) {
            loginWithCredential(credential);
        } else if (canUseSmartLock()) {
            // canFastTrack has already required an empty hint here; this turns an empty string
            // into null as well.
            this.userHint = null;
            launchCredentialsFlow();
        } else {
            startLogin();
        }
    }

    /**
     * Returns null when no screen is open, instead of the exception getLastActivity would throw on
     * an empty list.
     */
    public LoginScreen getTopActivity() {
        return this.activities.isEmpty() ? null : getLastActivity();
    }

    /**
     * Builds the transaction first, which consumes the hint and declined methods, then attaches
     * the credentials with refreshed response contexts. A null credentials object is sent as null.
     */
    public void handleCredentials(LoginTransactionResource.Credentials credentials) {
        LoginTransactionResource buildTransactionResource = buildTransactionResource();
        if (credentials != null) {
            updateResponseContexts(credentials.responses);
        }
        buildTransactionResource.credentials = credentials;
        handleTransactionResource(buildTransactionResource);
        this.transactionManager.sendTransaction(this.application, buildTransactionResource);
    }

    /**
     * Clears the restart flag so fast track can apply again. If declined methods are pending, the
     * open screens are closed and a fresh list is started before the new transaction goes out.
     */
    public void startLogin() {
        this.restarting = false;
        if (hasDeclinedMethods()) {
            finishActivities();
            this.activities = new ArrayList();
        }
        LoginTransactionResource buildTransactionResource = buildTransactionResource();
        handleTransactionResource(buildTransactionResource);
        this.transactionManager.sendTransaction(this.application, buildTransactionResource);
    }

    /**
     * Follows the same order as cancelLogin, but posts a success event carrying the grant code and
     * the authorization data.
     */
    public void finishLogin(AuthorizationResult authorizationResult) {
        this.transactionManager.cancelRequests();
        boolean hasAuthenticationId = hasAuthenticationId();
        postLoginEvent(hasAuthenticationId, hasAuthenticationId ? "transactional_success" : "login_success", authorizationResult);
        unregisterEventBus();
        finishActivities();
    }

    /**
     * Closes the screens before posting the cancel event and clearing the session; the tracker
     * stays subscribed to the bus.
     */
    public void onEvent(LoginErrorEvent.LoginCatastrophicEvent loginCatastrophicEvent) {
        finishActivities();
        boolean hasAuthenticationId = hasAuthenticationId();
        postCancelEvent(hasAuthenticationId, hasAuthenticationId ? "transactional_cancelled" : "login_cancelled");
        SmartLockHandler.clearAuthentication();
    }

    /**
     * With no screen open, the error goes out as a loading event on the legacy bus. A
     * resource_not_found error rebuilds the navigation with fast track off and retries, which
     * drops the hint and otp and clears declined methods. Any other error is shown on the top
     * screen after its progress indicator is hidden.
     */
    public void handleError(LoginRequestException loginRequestException) {
        if (this.activities.isEmpty()) {
            postEvent(new LoginLoadingEvent(loginRequestException));
        } else if ("resource_not_found".equalsIgnoreCase(loginRequestException.getExceptionType())) {
            LoginTransactionResource.Navigation buildNavigation = NavigationBuilder.buildNavigation(this.application, this.userHint, this.clientId, this.declinedMethods, this.otp, this.authenticationId, this.loginType);
            buildNavigation.fastTrack = false;
            retryLogin(buildNavigation);
        } else {
            LoginScreen lastActivity = getLastActivity();
            lastActivity.hideProgress();
            lastActivity.showError(loginRequestException);
        }
    }

    /**
     * Routes a challenge by type, ignoring case. grant_session, grant_code and the two credentials
     * types go to their own handlers. Any other type becomes an activity intent from
     * LoginIntentFactory. The otp is dropped in every branch, so transactions built later from
     * stored state carry none.
     */
    public void openChallenge(ChallengeResponseResource challengeResponseResource) {
        // The challenge type must be non-null, or the lowercase call throws before any routing
        // happens.
        ChallengeContext challengeContext = new ChallengeContext(challengeResponseResource, this.application, challengeResponseResource.type.toLowerCase(), this.registrationShown, this.registrationUri);
        this.otp = null;
        if (isGrantSession(challengeResponseResource.type)) {
            LoginSessionHandler.handleChallengeResponse(challengeContext);
        } else if (isGrantCode(challengeResponseResource.type)) {
            GrantCodeHandler.handle(challengeContext);
        } else if (isCredentialsType(challengeResponseResource.type)) {
            ChallengeHandler.handleChallengeResponse(challengeContext);
        } else {
            try {
                Intent resolveIntent = this.resourceHandler.resolveIntent(challengeContext);
                // The intent is started from the application rather than from an activity, so it
                // needs a new task.
                resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A top screen of the external handler type is finished before the next screen
                // starts, so such screens do not pile up.
                if (!this.activities.isEmpty() && (getLastActivity() instanceof LoginExternalHandlerActivity)) {
                    getLastActivity().finish();
                }
                this.application.startActivity(resolveIntent);
            } catch (LoginRequestException e) {
                CrashTracker.logException(new TrackableException("Login: Problem building intent:" + e.getContent(), e));
                handleError(new LoginRequestException("server"));
            } catch (Exception e) {
                CrashTracker.logException(new TrackableException("Login: Problem building intent:", e));
                handleError(new LoginRequestException("server"));
            }
        }
    }

    /**
     * Fast track needs four things: no restart in progress, no hint, the Smart Lock feature flag
     * on, and Play services available.
     */
    boolean canFastTrack() {
        return !this.restarting && TextUtils.isEmpty(this.userHint) && SmartLockHandler.isSmartLockEnabled(this.application) && SmartLockHandler.isGoogleApiAvailable(this.application);
    }

    /**
     * Errors from the previous attempt are cleared before the response is sent back.
     */
    public void showChallenge(ChallengeResponseResource challengeResponseResource) {
        challengeResponseResource.errors = null;
        updateResponseContexts(challengeResponseResource.responses);
        processChallengeType(challengeResponseResource);
        this.transactionManager.sendChallengeResponse(this.application, challengeResponseResource);
    }

    /**
     * Sets restarting so the relaunched flow skips fast track, then reopens the login entry point
     * from the application, passing along the stored registration values.
     */
    public void onEvent(LoginErrorEvent.LoginRestartEvent loginRestartEvent) {
        this.restarting = true;
        Intent intent = new PackageIntent(this.application, Uri.parse("meli://login?registrationShown=" + this.registrationShown));
        intent.putExtra("registration_uri", this.registrationUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.application.startActivity(intent);
    }

    /**
     * Only unsubscribes; the screens and stored state are left as they are.
     */
    public void onEvent(LoginErrorEvent.LoginErrorDismissedEvent loginErrorDismissedEvent) {
        unregisterEventBus();
    }

    /**
     * Ignores null, so a screen without an application never erases the stored one.
     */
    private void setApplication(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    /**
     * Throws on an empty list; the callers in this class check isEmpty first.
     */
    private LoginScreen getLastActivity() {
        return this.activities.get(this.activities.size() - 1);
    }

    private boolean isGrantCode(String type) {
        return "grant_code".equalsIgnoreCase(type);
    }

    private boolean isGrantSession(String type) {
        return "grant_session".equalsIgnoreCase(type);
    }

    void postCancelEvent(boolean transactional, String eventType) {
        postLoginEvent(transactional, eventType, null);
    }

    /**
     * Posts to the main looper, so subscribers run on the UI thread whichever thread calls. The
     * bundle always holds event_type and initiative. Grant code and authorization fields are added
     * only when a result is given, and the authorization fields only when that result also has
     * authorization information.
     */
    void postLoginEvent(final boolean transactional, final String eventType, final AuthorizationResult authorizationResult) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putCharSequence("event_type", eventType);
                bundle.putCharSequence("initiative", "login");
                if (authorizationResult != null) {
                    bundle.putCharSequence("grant_code", authorizationResult.getCode());
                    AuthorizationInformation authorizationInformation = authorizationResult.getAuthorizationInformation();
                    if (authorizationInformation != null) {
                        bundle.putCharSequence("authorization_type", authorizationInformation.getAuthType());
                        bundle.putCharSequence("authorization_token", authorizationInformation.getAccessToken());
                    }
                }
                EventBus.post(transactional ? "transactional_finish" : "login_finish", bundle);
            }
        });
    }

    void postEvent(Object event) {
        EventBusFacade.defaultInstance().post(event);
    }

    void removeActivity(LoginScreen loginScreen) {
        this.activities.remove(loginScreen);
    }

    /**
     * Smart Lock is used only for a plain first attempt: fast track must be allowed, and there
     * must be no declined methods, otp or authentication id.
     */
    boolean canUseSmartLock() {
        return canFastTrack() && !hasDeclinedMethods() && !hasOtp() && !hasAuthenticationId();
    }

    void loginWithCredential(Credential credential) {
        ChallengeHandler.handleSmartLockCredential(credential);
    }

    boolean hasDeclinedMethods() {
        return (this.declinedMethods == null || this.declinedMethods.isEmpty()) ? false : true;
    }

    public String getLoginType() {
        return this.loginType;
    }

    boolean hasOtp() {
        return !TextUtils.isEmpty(this.otp);
    }

    boolean hasAuthenticationId() {
        return !TextUtils.isEmpty(this.authenticationId);
    }

    public void postLoginSuccess() {
        postEvent(new LoginLoadingEvent("login_success"));
    }
}
