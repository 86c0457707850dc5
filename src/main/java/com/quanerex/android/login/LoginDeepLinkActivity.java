/*
 * Login entry screen that starts or resumes a login flow from a deep link or intent and returns
 * the outcome as an activity result. onCreate registers on the legacy event bus, then chooses a
 * transactional or a standard finish listener depending on whether the link has a
 * transactional_id. It then either resumes the flow, when saved state says it already started, or
 * starts it through finishWithResult. The flow callbacks set RESULT_OK or RESULT_CANCELED on the
 * launching intent and close with one of two animation pairs. onDestroy undoes both registrations
 * and always calls LoginFlowManager.finishLogin.
 */
package com.quanerex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.events2.EventBus;
import app.events2.EventSubscriber;
import app.intent.PackageIntent;
import app.login.binding.CoordinatorPanelBinding;
import app.net.UriParams;
import legacy.EventBusFacade;
import login.flow.LoginFlowListener;
import login.flow.LoginScreenListener;
import login3.LoginEventHandler;
import login3.LoginResultEvent;
import login3.TransactionalEventListener;

import com.google.android.gms.auth.api.credentials.Credential;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.event.LoginLoadingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementación de {@link AppCompatActivity} para efectuar el login con DeepLinks.
 */
public class LoginDeepLinkActivity extends AppCompatActivity implements LoginHost, LoginScreenListener, LoginFlowListener {

    /**
     * True once the login flow has started; saved so that a recreated activity resumes the flow
     * and does not start it again.
     */
    private boolean loginGhostCalled;
    private EventSubscriber eventSubscriber;
    /**
     * Kept so unregistration uses the same name the subscriber was registered under.
     */
    private String eventSubscriberName;
    private CoordinatorPanelBinding binding;

    private void closeWithExitAnimation() {
        finish();
        overridePendingTransition(LoginAnimIds.CLOSE_ENTER_ANIM, LoginAnimIds.CLOSE_EXIT_ANIM);
    }

    private void closeWithFinishAnimation() {
        finish();
        overridePendingTransition(LoginAnimIds.FINISH_ENTER_ANIM, LoginAnimIds.FINISH_EXIT_ANIM);
    }

    private boolean isTransactional() {
        UriParams params = new UriParams(getIntent().getData());
        // Only the presence of the key counts, not its value.
        return params.getQueryParams().containsKey("transactional_id");
    }

    private void openCloseUri() {
        // Reads intent data without a null check; the close URI is opened only when it is
        // non-empty.
        String closeUri = getIntent().getData().getQueryParameter("close_uri");
        if (!TextUtils.isEmpty(closeUri)) {
            Uri uri = Uri.parse(closeUri);
            startActivity(new PackageIntent(this, uri));
        }
    }

    private List<String> buildPendingSteps() {
        List<String> pendingSteps = new ArrayList<>();
        Uri uri = getIntent().getData();
        // Adds "enter_password" when the link host is account_recovery or the path is
        // /forgotten_user and a flow id exists; for example, host account_recovery with user=a
        // gives ["enter_password"], while the same link with no user and no EMAIL extra gives an
        // empty list.
        boolean accountRecoveryForgottenPassword = uri != null && !TextUtils.isEmpty(uri.getHost()) && "account_recovery".equals(uri.getHost());
        boolean recoveryForgottenUser = uri != null && !TextUtils.isEmpty(uri.getPath()) && "/forgotten_user".equals(uri.getPath());

        if ((accountRecoveryForgottenPassword || recoveryForgottenUser) && !TextUtils.isEmpty(getFlowId())) {
            pendingSteps.add("enter_password");
        }
        return pendingSteps;
    }

    private void unregisterEventBus() {
        if (EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
    }

    @Override
    public void onLoginStart() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        closeWithExitAnimation();
    }

    @Override
    public void finishWithResult(boolean isSimpleLogin, Uri redirectUri) {
        // Set before starting, so onSaveInstanceState records that the flow began; both parameters
        // are ignored and the login is always built from the current intent.
        loginGhostCalled = true;
        List<String> pendingSteps = buildPendingSteps();
        Credential externalCredentials = getIntent().getParcelableExtra("external_credentials");
        Map<String, String> queryParams = new UriParams(getIntent().getData()).getQueryParams();
        LoginFlowManager.getInstance().login(this, pendingSteps, externalCredentials, queryParams);
    }

    @Override
    public String getFlowId() {
        // The "user" query parameter overrides the EMAIL extra; for example, ?user=a with EMAIL b
        // gives a, and data without user with EMAIL b gives b.
        String email = getIntent().getStringExtra("EMAIL");
        if (getIntent().getData() != null) {
            email = getIntent().getData().getQueryParameter("user");
        }
        return !TextUtils.isEmpty(email) ? email : getIntent().getStringExtra("EMAIL");
    }

    public void returnResultAndClose() {
        setResult(Activity.RESULT_OK, getIntent());
        closeWithExitAnimation();
    }

    @Override
    public void onLoginAction(String accessToken, AuthorizationInformation authorizationInformation) {
        // The launching intent itself gets the grant code and is returned as the result; the
        // authorization extras are added only when the info is non-null.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("grant_code", accessToken);
        if (authorizationInformation != null) {
            resultIntent.putExtra("authorization_type", authorizationInformation.getAuthType());
            resultIntent.putExtra("authorization_token", authorizationInformation.getAccessToken());
        }
        setResult(Activity.RESULT_OK, resultIntent);
        closeWithFinishAnimation();
    }

    @Override
    public void onLoginReset() {
        setResult(Activity.RESULT_OK, getIntent());
        // The close URI is opened before this screen finishes.
        openCloseUri();
        closeWithFinishAnimation();
    }

    @Override
    public void onLoginClosed() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        closeWithExitAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a child activity, whatever its codes, ends this screen with RESULT_OK.
        returnResultAndClose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a recreated instance does not register twice.
        if (!EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().register(this);
        }
        if(isTransactional()) {
            eventSubscriberName = "transactional_finish";
            EventBus.register(eventSubscriberName, eventSubscriber = new TransactionalEventListener(this));
        } else {
            eventSubscriberName = "login_finish";
            EventBus.register(eventSubscriberName, eventSubscriber = new LoginEventHandler(this));
        }
        binding = CoordinatorPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        lockOrientation();
        // Same key that onSaveInstanceState writes.
        loginGhostCalled = savedInstanceState != null && savedInstanceState.getBoolean("LOGIN_GHOST_ALREADY_CALLED");
        if (loginGhostCalled) {
            LoginFlowManager.getInstance().resumeLogin(this);
        } else {
            finishWithResult(true, null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        // Called on every destroy, including recreation, while onCreate resumes the flow
        // afterwards.
        LoginFlowManager.getInstance().finishLogin(this);
        if (eventSubscriber != null) {
            EventBus.unregister(eventSubscriberName, eventSubscriber);
            eventSubscriber = null;
        }
        super.onDestroy();
    }

    public void onEvent(LoginLoadingEvent event) {
        // Only login_error events are handled: a missing error is replaced by a generic server
        // exception, a LoginResultEvent with the registration URI is posted, and the screen closes
        // with RESULT_OK.
        if ("login_error".equals(event.getEventType())) {
            LoginRequestException error = event.getError() == null ? new LoginRequestException("server") : event.getError();
            Uri registrationUri = getIntent().getParcelableExtra("registration_uri");
            EventBusFacade.defaultInstance().post(new LoginResultEvent(true, registrationUri, error));
            returnResultAndClose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent reads, such as the flow id, pending steps and query
        // params, use the new intent before the login restarts.
        setIntent(intent);
        finishWithResult(false, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LOGIN_GHOST_ALREADY_CALLED", loginGhostCalled);
    }

    @Override
    public boolean isAnimating() {
        boolean registrationShown = false;
        Uri data = getIntent().getData();
        if (data != null) {
            // Defaults to true when the parameter is absent and also when there is no data, so the
            // result is false only when the link gives a false value such as false or 0.
            registrationShown = data.getBooleanQueryParameter("registrationShown", true);
        } else {
            registrationShown = true;
        }
        return registrationShown;
    }

    private void lockOrientation() {
        // Locks the screen to its current rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    @Override
    public Uri getRedirectUri() {
        return getIntent().getParcelableExtra("registration_uri");
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public CoordinatorLayout getCoordinator() {
        return binding.coordinatorLayout;
    }
}
