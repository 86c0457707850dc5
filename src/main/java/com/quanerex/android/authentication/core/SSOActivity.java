package com.quanerex.android.authentication.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.authentication.Authentication;
import com.quanerex.android.authentication.AuthenticationError;
import com.quanerex.android.authentication.CollectionFilter;
import com.quanerex.android.authentication.EventBus;
import com.quanerex.android.authentication.SingleSignOnIntentResultEvent;
import com.quanerex.android.authentication.signature.HashType;
import com.quanerex.android.authentication.signature.PackageSignatureVerifier;
import com.quanerex.android.authentication.signature.SignatureVerifierFactory;
import com.quanerex.android.authentication.signature.TrustedPackages;

import e.c.a.b.b.h.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SSOActivity is the bridge between the trusted applications. This activity
 * is in charge of launching single sign on in another trusted application installed
 * on the device; this is done inside a loop until there are no packages to try.
 */
public class SSOActivity extends AppCompatActivity {

    protected List<String> candidatePackages;

    private Intent createComponentIntent(final String packageName, final String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    private void loadPackageList() {
        candidatePackages = new ArrayList<String>(TrustedPackages.getPackageNames());
        candidatePackages.remove(this.getPackageName());
    }

    private boolean isLaunchedDirectly() {
        return getCallingActivity() == null;
    }

    private void deliverResult(final int resultCode, final Intent intent) {
        final com.quanerex.android.authentication.Session session = (intent != null) ? readSessionFromIntent(intent) : null;

        if (resultCode == Activity.RESULT_OK && session != null) {
            EventBus.post(new SingleSignOnIntentResultEvent(session));
        } else {
            EventBus.post(new SingleSignOnIntentResultEvent(AuthenticationError.SINGLE_SIGN_ON_ERROR));
        }
    }

    protected void tryNextPackage(final List<String> packages) {
        if (packages.size() > 0) {
            if (!launchSsoForPackage(packages.remove(0))) {
                tryNextPackage(packages);               
            }
        } else {
            // no more packages to try finish activity, also include in result sso error,
            // to deliver on receiving activity
            EventBus.post(new SingleSignOnIntentResultEvent(AuthenticationError.SINGLE_SIGN_ON_ERROR));
            finish();
        }
    }


    protected com.quanerex.android.authentication.Session readSessionFromIntent(final Intent intent) {
        final Session session = (Session) intent.getSerializableExtra("session");
        if (session != null) {
            final com.quanerex.android.authentication.Session mappedSession = SessionMapper.toAuthenticationSession(session);

            String accessToken = mappedSession.getAccessToken();
            if (mappedSession.getAccessTokenEnvelopes() != null && mappedSession.getAccessTokenEnvelopes().size() > 0) {
                for (final com.quanerex.android.authentication.AccessTokenEnvelope envelope : mappedSession.getAccessTokenEnvelopes()) {
                    if (envelope.getApplicationPackage().equals(getApplicationContext().getPackageName())) {
                        accessToken = envelope.getAccessToken();
                        break;
                    }
                }
            }
            mappedSession.setAccessToken(accessToken);
            return mappedSession;
        } else {
            return null;
        }
    }

    /**
     * Gets the package name that has called the activity, and starts the calling package
     * verification.
     */
    protected void checkCallingPackage() {
        final String callingPackage = getCallingActivity().getPackageName();
        if (Authentication.isUserLogged()) {
            verifyCallingPackage(this, callingPackage);
        } else {
            finishWithSession(null);
        }
    }

    protected void verifyCallingPackage(final Context context, final String packageName) {
        final com.quanerex.android.authentication.AccessTokenEnvelope envelope =
                CollectionFilter.find(Authentication.getSession().getAccessTokenEnvelopes(), new e_2<com.quanerex.android.authentication.AccessTokenEnvelope>() {
                    @Override
                    public boolean apply(final com.quanerex.android.authentication.AccessTokenEnvelope item) {
                        return packageName.equals(item.getApplicationPackage());
                    }
                });
        verifySignature(envelope, context.getPackageManager(), packageName);
    }

    /**
     * Delivers the current session to the caller and finishes the activity. It it is passed a null
     * session, it will return the default RESULT_CANCELED.
     * 
     * @param session The current session to be sent as a result or null
     */
    protected void finishWithSession(final com.quanerex.android.authentication.Session session) {
        final Session ssoSession = SessionMapper.toSsoSession(session);
        final int resultCode = (ssoSession != null) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        setResult(resultCode, new Intent().putExtra("session", ssoSession));
        finish();
    }

    @SuppressLint("PackageManagerGetSignatures")
    protected Boolean launchSsoForPackage(final String packageName) {
        Boolean package_launched = true;

        try {
            final PackageSignatureVerifier verifier = new SignatureVerifierFactory().create(
                    getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
            if (verifier == null || !verifier.verify(getPackageManager(), false)) {
                return false;
            }
            final Intent intent = createComponentIntent(packageName, SSOActivity.class.getCanonicalName());
            startActivityForResult(intent, 0);
            overridePendingTransition(0, 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            package_launched = false;
        } catch (ActivityNotFoundException activityNotFound) {
            package_launched = false;
        }

        return package_launched;
    }
    /**
     * Verifies the signature of the given package.<br/>
     * If the signature is correct, then will proceed as if it was successful and will finish the activity and
     * retrieve the current session to send as a result.
     *
     * @param envelope The AccessTokenEnvelope with the signature expected
     * @param packageManager {@link PackageManager} used for the verification.
     * @param currentActivityPackageName The name of the package which originated the login.
     */
    protected void verifySignature(final com.quanerex.android.authentication.AccessTokenEnvelope envelope, final PackageManager packageManager, final String currentActivityPackageName) {
        List<String> signatures = new ArrayList<String>();

        if (envelope != null) {
            signatures = new ArrayList<String>(Collections.singletonList(envelope.getApplicationSignature()));
        }

        final PackageSignatureVerifier verifier = (signatures.isEmpty()) ? null : new PackageSignatureVerifier(currentActivityPackageName, HashType.SHA_256, signatures);
        finishWithSession(verifier != null && verifier.verify(packageManager, true) && Authentication.isUserLogged() ? Authentication.getSession() : null);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        //If no result and there are more packages to try
        if (resultCode != Activity.RESULT_OK && candidatePackages.size() > 0) {
            tryNextPackage(candidatePackages);
        } else {
            deliverResult(resultCode, data);      
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load package list, excluding current package
        loadPackageList();

        // This disables the flashing
        final View view = findViewById(android.R.id.content);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        if (isLaunchedDirectly()) {
            tryNextPackage(candidatePackages);
        } else {
            checkCallingPackage();
        }
    }
}
