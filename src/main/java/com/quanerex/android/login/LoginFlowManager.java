/*
 * Prepares a host screen for login and hands the attempt to ActivityTracker. login reads the
 * transactional_id, login_type, hide_loading and otp query parameters and puts a loading spinner
 * and an error snackbar on the host. It then subscribes a LoginLoadingHandler to the legacy bus
 * and a finish listener to the named event bus, and finally calls ActivityTracker.start.
 * resumeLogin rebuilds the views for a new host while keeping their loading and error state, and
 * finishLogin unsubscribes and releases them. The listener callbacks turn results into finish
 * events on the legacy bus.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.view.View;

import com.google.android.gms.auth.api.credentials.Credential;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.login.event.LoginFinishEvent;
import com.quanerex.android.login.event.LoginLoadingEvent;

import app.events2.EventBus;
import login.flow.LoginFlowListener;
import login.flow.LoginLoadingHandler;
import login.flow.LoginScreenListener;
import legacy.EventBusFacade;
import login3.LoginEventHandler;
import login3.TransactionalEventListener;
import login3.TransactionalFinishEvent;
import loginui.ErrorSnackbar;
import loginui.LoadingSpinner;

import java.util.List;
import java.util.Map;

public final class LoginFlowManager implements LoginScreenListener, LoginFlowListener {
    private static LoginFlowManager instance;
    private String clientId;
    private LoadingSpinner mainView;
    private ErrorSnackbar secondaryView;
    private LoginEventHandler loginFinishListener;
    private TransactionalEventListener transactionalFinishListener;
    /**
     * Set by login from whether transactional_id is present; decides which finish event gets a
     * listener.
     */
    private boolean transactional;
    /**
     * Passed to each new LoginLoadingHandler; set only by login.
     */
    private boolean hideLoading;
    /**
     * At most one loading handler is subscribed at a time, because createLoginView unsubscribes
     * the old one before replacing it.
     */
    private LoginLoadingHandler loadingView;

    /**
     * Rejects both a null application and one whose application context is null.
     */
    private void checkApplication(Application application) {
        if (application == null || application.getApplicationContext() == null) {
            throw new IllegalArgumentException("'application' cannot be null");
        }
    }

    /**
     * Hides a spinner that is still loading and dismisses a snackbar that is shown, then drops
     * both references either way.
     */
    private void releaseViews(LoginHost loginHost) {
        if (this.mainView != null && this.mainView.isLoading()) {
            this.mainView.hide(loginHost.getRootView());
        }
        this.mainView = null;
        if (this.secondaryView != null && this.secondaryView.isShown()) {
            this.secondaryView.dismiss();
        }
        this.secondaryView = null;
    }

    public static synchronized LoginFlowManager getInstance() {
        if (instance == null) {
            instance = new LoginFlowManager();
        }
        return instance;
    }

    /**
     * The previous handler leaves the bus before the new one joins, so only one of them reacts to
     * loading events; the finish listener is replaced at the same time.
     */
    private void createLoginView(LoginHost loginHost) {
        View rootView = loginHost.getRootView();
        unregisterEventBus(this.loadingView);
        this.loadingView = new LoginLoadingHandler(rootView, this.transactional, this.mainView, this.secondaryView, this.hideLoading);
        registerEventBus(this.loadingView);
        subscribeToFinishEvent();
    }

    private void registerEventBus(Object subscriber) {
        if (subscriber != null && !EventBusFacade.defaultInstance().isRegistered(subscriber)) {
            EventBusFacade.defaultInstance().register(subscriber);
        }
    }

    /**
     * Clears the old views, creates a spinner and snackbar for this host and wires them up.
     * login_loading is posted last, so the handler that was just subscribed receives it.
     */
    private void startLogin(LoginHost loginHost) {
        releaseViews(loginHost);
        if (this.mainView == null || !this.mainView.isLoading()) {
            this.mainView = new LoadingSpinner(loginHost, loginHost.isInteractive());
        }
        this.secondaryView = new ErrorSnackbar(loginHost);
        createLoginView(loginHost);
        postEvent(new LoginLoadingEvent("login_loading"));
    }

    /**
     * Subscribes one listener for the current mode: transactional_finish when transactional,
     * otherwise login_finish, replacing any earlier listener of that same kind. A listener of the
     * other kind is not touched here.
     */
    private void subscribeToFinishEvent() {
        if (this.transactional) {
            unsubscribeTransactionalFinish();
            this.transactionalFinishListener = new TransactionalEventListener(this);
            EventBus.register("transactional_finish", this.transactionalFinishListener);
            return;
        }
        unsubscribeLoginFinish();
        this.loginFinishListener = new LoginEventHandler(this);
        EventBus.register("login_finish", this.loginFinishListener);
    }

    private void unregisterEventBus(Object subscriber) {
        if (subscriber != null && EventBusFacade.defaultInstance().isRegistered(subscriber)) {
            EventBusFacade.defaultInstance().unregister(subscriber);
        }
    }

    private void clearLoadingView() {
        unregisterEventBus(this.loadingView);
        this.loadingView = null;
    }

    /**
     * Removes the loading handler and the transactional finish listener, then releases the views;
     * a login_finish listener is removed only through unsubscribeLoginFinish.
     */
    public void finishLogin(LoginHost loginHost) {
        checkActivity(loginHost);
        clearLoadingView();
        unsubscribeTransactionalFinish();
        releaseViews(loginHost);
    }

    String getClientId() {
        return this.clientId;
    }

    /**
     * Example: params {transactional_id=42, hide_loading=true} make the flow transactional, hide
     * the loading spinner and pass 42 as the authentication id. Null params mean a
     * non-transactional flow with no otp and a null login type, which NavigationBuilder turns into
     * the default type.
     */
    void login(LoginHost loginHost, List<String> declinedMethods, Credential credential, Map<String, String> queryParams) {
        checkActivity(loginHost);
        String transactionalId = null;
        if (queryParams != null) {
            transactionalId = queryParams.get("transactional_id");
        }
        String loginType = queryParams != null ? queryParams.get("login_type") : null;
        // Any transactional_id present, even an empty one, marks the flow transactional.
        this.transactional = transactionalId != null;
        // parseBoolean is true only for "true" in any letter case; a missing value or any other
        // value means false.
        this.hideLoading = queryParams != null && Boolean.parseBoolean(queryParams.get("hide_loading"));
        startLogin(loginHost);
        Application application = loginHost.getApplication();
        checkApplication(application);
        String otp = queryParams != null ? queryParams.get("otp") : null;
        // Host values fill the tracker's slots as follows: isAnimating becomes registrationShown,
        // the redirect uri becomes the registration uri, and the flow id becomes the user hint.
        ActivityTracker.getInstance().start(application, loginHost.isAnimating(), loginHost.getRedirectUri(), this.clientId, loginHost.getFlowId(), declinedMethods, credential, otp, transactionalId, loginType);
    }

    /**
     * A transactional success becomes a TransactionalFinishEvent carrying the grant code and the
     * authorization data.
     */
    @Override
    public void onLoginAction(String grantCode, AuthorizationInformation authorizationInformation) {
        postEvent(new TransactionalFinishEvent("transactional_success", grantCode, authorizationInformation));
    }

    @Override
    public void onLoginClosed() {
        postEvent(new TransactionalFinishEvent("transactional_cancelled"));
    }

    /**
     * Posts login_success only if a session exists now; otherwise nothing is posted.
     */
    @Override
    public void onLoginReset() {
        if (AuthenticationFacade.isLoggedIn()) {
            postEvent(new LoginFinishEvent("login_success"));
        }
    }

    /**
     * Posts a login_cancelled finish event.
     */
    @Override
    public void onLoginStart() {
        postEvent(new LoginFinishEvent("login_cancelled"));
    }

    void postEvent(Object event) {
        EventBusFacade.defaultInstance().post(event);
    }

    /**
     * Reads the old spinner's animation, loading and error state before replacing both views with
     * ones for the new host. It then shows the last error and the spinner again if they were
     * showing, and rewires the loading handler.
     */
    public void resumeLogin(LoginHost loginHost) {
        checkActivity(loginHost);
        View rootView = loginHost.getRootView();
        boolean animated = this.mainView != null && this.mainView.isAnimated();
        boolean errorShown = this.secondaryView != null && this.secondaryView.isShown();
        boolean loading = this.mainView != null && this.mainView.isLoading();
        this.secondaryView = new ErrorSnackbar(loginHost);
        this.mainView = new LoadingSpinner(loginHost, animated);
        if (errorShown) {
            this.secondaryView.showLastError(rootView);
        }
        if (loading) {
            this.mainView.show(rootView, false);
        }
        createLoginView(loginHost);
    }

    /**
     * Does nothing when no listener is held; otherwise unregisters it and forgets it.
     */
    void unsubscribeLoginFinish() {
        if (this.loginFinishListener != null) {
            EventBus.unregister("login_finish", this.loginFinishListener);
            this.loginFinishListener = null;
        }
    }

    void unsubscribeTransactionalFinish() {
        if (this.transactionalFinishListener != null) {
            EventBus.unregister("transactional_finish", this.transactionalFinishListener);
            this.transactionalFinishListener = null;
        }
    }

    private void checkActivity(LoginHost loginHost) {
        if (loginHost == null) {
            throw new IllegalArgumentException("'activity' cannot be null");
        }
    }
}
