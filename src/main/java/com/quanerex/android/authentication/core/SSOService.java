/*
 * Handles single sign-on login and logout requests that arrive as intents, one at a time on the
 * service's worker thread. Each request must carry a PendingIntent under "proofOfIdentity", and
 * the package that created it is taken as the sender. That package's signatures are read and
 * checked through a verifier from the shared factory before any action runs. A login request maps
 * the serialized session and passes it to the SingleSignOnManager singleton. A logout request is
 * forwarded only when SSO is enabled and a user is logged in.
 */
package com.quanerex.android.authentication.core;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quanerex.android.authentication.Authentication;
import com.quanerex.android.authentication.SingleSignOnManager;
import com.quanerex.android.authentication.signature.PackageSignatureVerifier;
import com.quanerex.android.authentication.signature.SignatureVerifierFactory;
import com.quanerex.android.commons.logging.Log;

public class SSOService extends IntentService {

    /**
     * Built once per service instance and reused for every intent handled.
     */
    private final SignatureVerifierFactory signatureFactory;

    /**
     * The platform creates the service through this no-argument constructor, which passes a fixed
     * worker name.
     */
    public SSOService() {
        this("SSOService");
    }

    public SSOService(final String name) {
        super(name);
        signatureFactory = new SignatureVerifierFactory();
    }

    /**
     * Extracts the session from the intent if it exists.
     *
     * @param intent The intent with the session in a specific key.
     * @return The mapped session.
     */
    protected com.quanerex.android.authentication.Session extractSession(final Intent intent) {
        final Session session = (Session) intent.getSerializableExtra("session");

        if (session != null) {
            final com.quanerex.android.authentication.Session mappedSession = SessionMapper.toAuthenticationSession(session);

            String accessToken = mappedSession.getAccessToken();
            // The top-level token is kept unless an envelope names this app's package, and the
            // first such envelope wins; e.g. with envelopes for package A and this app, this app's
            // envelope token is set.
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
            // With no "session" extra the login handler receives null.
            return null;
        }
    }

    /**
     * Tells if a Single Sign On logout can be applied.
     *
     * @return A boolean indicating whether Single Sign On is enabled and a user is logged in.
     */
    protected boolean isLogoutAllowed() {
        return SingleSignOnManager.isEnabled() && Authentication.isUserLogged();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final PendingIntent pi = intent.getParcelableExtra("proofOfIdentity");
        final String action = intent.getStringExtra("sso_action");
        // Requests without a proof of identity are dropped silently, before any package lookup.
        if (pi == null) {
            return;
        }
        // The sender is identified by the PendingIntent's creator rather than by any extra the
        // caller could set freely.
        final String callingApp = pi.getIntentSender().getCreatorPackage();

        try {
            final Context context = getApplicationContext();
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(callingApp, PackageManager.GET_SIGNATURES);
            final PackageSignatureVerifier verifier = signatureFactory.create(packageInfo);
            // If no verifier is built or verification fails, the request is ignored without
            // logging.
            if (verifier != null && verifier.verify(packageManager, false)) {
                // The literal comes first, so a missing action matches neither branch.
                if ("sso_login_action".equals(action)) {
                    final com.quanerex.android.authentication.Session session = extractSession(intent);
                    SingleSignOnManager.getInstance().onSingleSignOnLogin(session);
                } else if ("sso_logout_action".equals(action) && isLogoutAllowed()) {
                    SingleSignOnManager.getInstance().onSingleSignOnLogout();
                }
            }
        } catch (final Exception exception) {
            // An unknown sender package throws NameNotFoundException from getPackageInfo and ends
            // up here.
            Log.error(this, "Failed Handle Single Sign On", exception);
        }
    }

}
