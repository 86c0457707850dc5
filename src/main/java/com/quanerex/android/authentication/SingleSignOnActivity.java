/*
 * Runs both sides of a cross-app single sign-on hand-off inside an activity whose content is
 * hidden. When started without a calling activity, it looks up the partner sign-in package for
 * this app and checks that package's installed signature. It then launches the partner's activity
 * of the same class name for a result and posts the returned session, secret key and
 * device-signing data as a bundle on single_sign_on_event_topic. When another app starts it for a
 * result, it returns the current session only if the caller's package and signature match one of
 * the session's access token envelopes. Otherwise it returns RESULT_CANCELED.
 */
package com.quanerex.android.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.events.BundleListener;
import app.analytics.events.DataDispatcherBridge;
import app.routing.packages.PackageMapper;
import app.security.SignatureValidator;
import app.security.SignatureValidatorFactory;
import auth.valmevex.ValmeVexIntentParser;
import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData;
import com.quanerex.android.authentication.valmevex.domain.usecase.ValmeVexUseCase;
import com.quanerex.android.authentication.signature.HashType;
import com.quanerex.android.commons.utils.logging.Log;
import filter.ItemFilter;
import tracking4.SsoTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finishes when the result is received.
 */
public class SingleSignOnActivity extends AppCompatActivity {

    final SsoTracker tracker = new SsoTracker();
    final PackageMapper signingPackageResolver = new PackageMapper();
    /**
     * postResult and postError both publish their bundles through this bridge.
     */
    final BundleListener eventBus = new DataDispatcherBridge();
    final ValmeVexUseCase valmeVexUseCase = new ValmeVexUseCase();
    /**
     * Turns SingleSignOnIntentResultEvent objects into Bundles for the bridge.
     */
    final SingleSignOnResultBundler eventSerializer = new SingleSignOnResultBundler();
    final SignatureValidatorFactory signatureValidatorFactory = new SignatureValidatorFactory();

    @NonNull
    private Intent createComponentIntent(final String applicationPackage, final String className) {
        return new Intent().setComponent(new ComponentName(applicationPackage, className));
    }

    @NonNull
    private String getCurrentPackageName() {
        try {
            // If the application context lookup throws, the activity's own getPackageName is used
            // instead.
            return getApplicationContext().getPackageName();
        } catch (Exception ignored) {
            return getPackageName();
        }
    }

    private boolean isValmeVexEnabled() {
        // The launching side sets this extra in startSignInActivity; when it is absent the result
        // is false.
        return this.getIntent().getBooleanExtra("is_device_signing_enabled", false);
    }

    private void handleSignInResult(final int resultCode, final Intent xIntent) {
        final Session session;
        final byte[] secretKey;
        final ValmeVexData valmeVexData;
        final String userId;
        final boolean isSuccess;

        // A null result intent gives a null session, key and data, which makes the result a
        // failure.
        session = xIntent != null ? extractSession(xIntent) : null;
        secretKey = xIntent != null ? extractSecretKey(xIntent) : null;
        valmeVexData = xIntent != null ? extractValmeVexData(xIntent) : null;
        // Success needs RESULT_OK and a session whose envelopes include this package, so a
        // RESULT_OK with no matching envelope still posts an error.
        isSuccess = resultCode == Activity.RESULT_OK && session != null;
        // Reads the raw userId field, not getUserId, so tracking gets the plain user id even when
        // a root user id is set.
        userId = session != null ? session.userId : null;


        tracker.trackActivityEventResult(isSuccess, getLocalClassName(), userId);

        if (isSuccess) {
            postResult(new SingleSignOnIntentResultEvent(session, secretKey, valmeVexData));
        } else {
            postError();
        }
    }

    protected Session extractSession(final Intent xIntent) {
        // A missing extra, or a session without an envelope list, returns null; a failed cast
        // throws, and onActivityResult catches it and posts an error.
        Session session = (Session) xIntent.getSerializableExtra("session");
        if (session == null || session.getAccessTokenEnvelopes() == null) return null;
        String currentPackageName = getCurrentPackageName();

        // The first envelope whose package equals this app's package supplies the token, and the
        // session is changed in place. Example: with envelopes for com.a and com.b and current
        // package com.b, the session takes com.b's token. With no match null is returned.
        for (AccessTokenEnvelope item : session.getAccessTokenEnvelopes()) {
            if (item.getApplicationPackage().equals(currentPackageName)) {
                session.setAccessToken(item.getAccessToken());
                return session;
            }
        }
        return null;
    }

    protected void handleCallingActivity() {
        // onCreate routes here only when getCallingActivity is not null, so this dereference has a
        // caller to read.
        final String callingPackage = getCallingActivity().getPackageName();
        final boolean hasValidSession = AuthenticationManager.getInstance().hasValidSession();

        tracker.trackActivityHandled(hasValidSession);

        // Without a valid local session the caller gets RESULT_CANCELED at once, with no signature
        // check.
        if (hasValidSession) {
            validateCallingApp(this, callingPackage);
        } else {
            finishWithResult(null, null);
        }
    }

    protected void validateCallingApp(final Context context, final String callingPackage) {
        // The enrollment data is returned to the caller as the secret key next to the session.
        final byte[] secretKey = AuthenticationManager.getInstance().getEnrollmentData();
        final Session session = AuthenticationManager.getInstance().getSession();
        // A missing session or envelope list becomes an empty list, which leads to RESULT_CANCELED
        // below.
        final List<AccessTokenEnvelope> tokenEnvelopes = session != null && session.getAccessTokenEnvelopes() != null
                ? session.getAccessTokenEnvelopes() : new ArrayList<>();
        List<AccessTokenEnvelope> envelopesMatchingCallingPackage = CollectionFilters.filter(tokenEnvelopes, new ItemFilter<AccessTokenEnvelope>() {
            @Override
            public boolean apply(final AccessTokenEnvelope t) {
                return callingPackage.equals(t.getApplicationPackage());
            }
        });
        boolean callerIsValid = false;
        // Stops at the first envelope whose signature check passes; a package listed in several
        // envelopes is checked against each in turn.
        for (final AccessTokenEnvelope tokenEnvelope : envelopesMatchingCallingPackage) {
            callerIsValid = isEnvelopeValid(tokenEnvelope, context.getPackageManager(), callingPackage);
            if (callerIsValid) {
                finishWithResult(session, secretKey);
                break;
            }
        }
        // Runs only when no envelope passed, so finishWithResult is called exactly once on either
        // path.
        if (envelopesMatchingCallingPackage.isEmpty() || !callerIsValid) {
            finishWithResult(null, null);
        }

        // Tracked after finishWithResult, which has already called finish.
        tracker.trackLaunchProcess("finish", callerIsValid);
    }

    /**
     * A null session gives RESULT_CANCELED, yet the "session" extra is still put, holding null.
     * Device-signing extras are added only when a session is given, the launcher asked for them
     * and the use case returns data.
     */
    protected void finishWithResult(final Session xSession, final byte[] secretKey) {
        final int resultCode = xSession != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        final Intent intent = new Intent().putExtra("session", xSession);

        if (secretKey != null) {
            intent.putExtra("secret_key", secretKey);
        }

        if (xSession != null && isValmeVexEnabled()) {
            ValmeVexData valmeVexData = valmeVexUseCase.getValmeVexData(this);
            if (valmeVexData != null) {
                intent.putExtra("ticket", valmeVexData.getTicketSSO())
                        .putExtra("timestamp", valmeVexData.getTimestamp())
                        .putExtra("user_id", valmeVexData.getUserId())
                        .putExtra("device_id", valmeVexData.getDeviceId())
                        .putExtra("app_id", valmeVexData.getAppId());
            }
        }

        // setResult must come before finish so the launching activity receives this code and
        // intent.
        setResult(resultCode, intent);

        finish();
    }

    /**
     * Launches the partner sign-in package's SingleSignOnActivity for a result. Returns false when
     * no package mapping exists, the package is not installed or its installed signature is not one
     * SignatureValidatorFactory knows for it, so onCreate posts an error and finishes.
     * ActivityNotFoundException also returns false, so onCreate posts an error and finishes.
     */
    @SuppressLint("PackageManagerGetSignatures")
    protected Boolean startSignInActivity() {
        try {
            final String currentPackageName = getCurrentPackageName();
            final String ssoPackage = signingPackageResolver.getReplacement(currentPackageName);
            if (ssoPackage == null) {
                return false;
            }
            final SignatureValidator signatureValidator = signatureValidatorFactory.createValidator(
                    getPackageManager().getPackageInfo(ssoPackage, PackageManager.GET_SIGNATURES));
            if (signatureValidator == null || !signatureValidator.isValid(getPackageManager(), false)) {
                return false;
            }
            // Targets the same class name inside the partner package, so the partner's activity
            // handles the request on its handleCallingActivity path.
            final Intent intent = createComponentIntent(ssoPackage, SingleSignOnActivity.class.getCanonicalName());
            // Forwards this activity's own device-signing flag, so the partner's finishWithResult
            // knows whether to add device-signing extras.
            intent.putExtra("is_device_signing_enabled", isValmeVexEnabled());

            tracker.trackLaunchProcess("start", false);
            // onActivityResult never checks request code 0; every result is handled the same way.
            startActivityForResult(intent, 0);
            // Passing 0 for both animations suppresses the transition between the two activities.
            overridePendingTransition(0, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException ignore) {
            return false;
        } catch (final ActivityNotFoundException ignore) {
            return false;
        }
    }

    protected boolean isEnvelopeValid(AccessTokenEnvelope tokenEnvelope, PackageManager packageManager, String packageName) {
        SignatureValidator signatureValidator;
        // Builds a one-element list from the envelope's signature, or an empty list for a null
        // envelope, in which case no validator is built and the check fails.
        List<String> signatures = tokenEnvelope != null ?
                new ArrayList<>(Collections.singletonList(tokenEnvelope.getApplicationSignature())) : new ArrayList<>();
        signatureValidator = signatures.isEmpty() ? null : new SignatureValidator(packageName, HashType.SHA_256, signatures);
        // Also checks again that the local session is still valid, so a signature match alone is
        // not enough.
        return signatureValidator != null && signatureValidator.isValid(packageManager, true)
            && AuthenticationManager.getInstance().hasValidSession();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any exception while handling the result is logged and posted as an error, and finally
        // closes this activity on success and failure alike.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            handleSignInResult(resultCode, data);
        } catch (final Exception e) {
            Log.debugThrowable(this, "Failed Single Sign On Result", e);
            postError();
        } finally {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the content view so the hand-off activity shows nothing on screen.
        final View resultView = findViewById(android.R.id.content);
        if (resultView != null) {
            resultView.setVisibility(View.INVISIBLE);
        }

        // No calling activity means this app started the flow itself, rather than another app
        // calling startActivityForResult on it.
        final boolean isLaunchedDirectly = isLaunchedDirectly();

        tracker.trackSenderCall(isLaunchedDirectly);

        if (isLaunchedDirectly) {
            // A false return posts an error and finishes at once; on true the activity stays open
            // until onActivityResult.
            if (!startSignInActivity()) {
                postError();
                finish();
            }
        } else {
            handleCallingActivity();
        }
    }

    private boolean isLaunchedDirectly() {
        return getCallingActivity() == null;
    }

    private void postResult(@NonNull final SingleSignOnIntentResultEvent event) {
        // Success and error results share this topic and differ only in the event they carry.
        eventBus.onBundle("single_sign_on_event_topic",
                eventSerializer.toBundle(event));
    }

    private void postError() {
        // The error event is built from AuthenticationError.SINGLE_SIGN_ON_ERROR alone.
        postResult(new SingleSignOnIntentResultEvent(AuthenticationError.SINGLE_SIGN_ON_ERROR));
    }

    protected ValmeVexData extractValmeVexData(@NonNull Intent xIntent) {
        return ValmeVexIntentParser.fromIntent(xIntent);
    }

    protected byte[] extractSecretKey(@NonNull Intent xIntent) {
        // finishWithResult adds secret_key only for a non-null key, so a missing extra gives null
        // here.
        return xIntent.getByteArrayExtra("secret_key");
    }

}
