/*
 * Base activity that turns an incoming deep link into stored flow state and then hands off to a
 * subclass. onCreate shows loading and, like onNewIntent, calls handleIntent. That either returns
 * RESULT_OK at once or validates the link, stores session, transaction and KYC data in
 * preferences, and calls startFlow. Subclasses supply the flow type, which decides the required
 * parameters, and startFlow; openNextScreen opens the configured next deep link.
 */
package com.quanerex.android.remedy.landing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import text.StringUtils;
import app.analytics.RemedyTracker;
import app.remedy.resources.StringIds;
import app.remedy.utils.DebugPreferences;
import app.remedy.utils.KycPreferences;

import com.quanerex.android.remedy.core.activities.BaseMvvmActivity;
import com.quanerex.android.remedy.models.KycData;

import java.util.HashMap;
import java.util.Set;

import deeplink.DeepLinkIntent;

import remedy.kyc.KycLocalDataSource;

/**
 * A landing activity to process deep links and decide to go to KYC/Remedy.
 */
public abstract class LandingActivity extends BaseMvvmActivity {

    private void saveKycFlowId(final Uri uri) {
        final String kycFlowId = uri.getQueryParameter("kyc_flow_id");

        KycPreferences kycPreferences = KycPreferences.from(this);

        // A missing or empty kyc_flow_id creates a new session id; otherwise the given one is
        // kept.
        if (StringUtils.isEmpty(kycFlowId)) {
            kycPreferences.createSessionId();
        } else {
            kycPreferences.setSessionId(kycFlowId);
        }
    }

    private void saveTransactionId(final Uri uri) {
        final String transactionId = uri.getQueryParameter("transaction_id");
        KycPreferences.from(this).setTransactionId(transactionId);
    }

    private void processUri(Uri uri) {
        saveKycFlowId(uri);
        saveTransactionId(uri);

        // A link with challenge_id only updates the IV status. Any other link clears IV data and
        // rebuilds the KYC data and skip-success mode from its parameters.
        if (uri.getQueryParameterNames().contains("challenge_id")) {
            KycPreferences.from(this).saveIvStatus(uri);
        } else {
            KycPreferences.from(this).clearIvData();
            KycPreferences.from(this).saveKycData(KycData.fromBundle(buildQueryBundle(uri)));
            applySkipSuccess(uri);
        }
    }

    private void applySkipSuccess(Uri uri) {
        // True only when skip_success is present and parses as true ignoring case, so "TRUE"
        // enables it while "1" or "yes" do not.
        boolean skipSuccessMode = uri != null && uri.getQueryParameterNames().contains("skip_success") &&
                Boolean.parseBoolean(uri.getQueryParameter("skip_success"));
        KycLocalDataSource.fromContext(this).setSkipSuccessMode(skipSuccessMode);
    }

    private boolean validateUri(Uri uri, String flowType) {
        // Remedy links must carry process_id and callback; every other flow type needs initiative.
        // For example, a "kyc" link without initiative exits with "You must set the identifier
        // parameter! (initiative)".
        final String id = "remedy".equalsIgnoreCase(flowType) ?
                "process_id" : "initiative";

        if (!uri.getQueryParameterNames().contains(id)) {
            showErrorAndExit(String.format("You must set the identifier parameter! (%s)", id));
            return false;
        }

        if ("remedy".equalsIgnoreCase(flowType)
                && !uri.getQueryParameterNames().contains("callback")) {
            showErrorAndExit("You must set the callback parameter on Remedy");
            return false;
        }
        return true;
    }


    private void showErrorAndExit(String message) {
        RemedyTracker.getInstance().trackErrorMessage(this, message);
        onBackPressed();
        finish();
    }

    private Bundle buildQueryBundle(Uri uri) {
        Set<String> queryNames = uri.getQueryParameterNames();
        Bundle bundle = new Bundle();

        HashMap<String, String> query = new HashMap<>();

        // Each parameter goes into the bundle directly and into the QUERIES map; getQueryParameter
        // returns the first value, so a repeated key keeps only its first value.
        for (String key : queryNames) {
            bundle.putString(key, uri.getQueryParameter(key));
            query.put(key, uri.getQueryParameter(key));
        }

        bundle.putSerializable("QUERIES", query);
        bundle.putString("flow_type", getFlowType());

        return bundle;
    }


    private void handleIntent() {
        KycLocalDataSource.fromContext(this).clearLandingStatus();

        // This extra skips link processing entirely: skip-success mode is cleared and RESULT_OK is
        // returned.
        if (getIntent().getBooleanExtra("EXTRA_SET_RESULT", false)) {
            // Case to just to set a successful result.
            KycLocalDataSource.fromContext(this).clearSkipSuccessMode();
            setResult(RESULT_OK);
            finish();
        } else {
            processDeepLink(getIntent().getData());
        }
    }

    private void processDeepLink(Uri uri) {
        if (!validateUri(uri, getFlowType())) {
            return;
        }

        processUri(uri);

        // startFlow runs only when preferences hold KYC data after processing.
        if (KycPreferences.from(this).hasKycData()) {
            startFlow();
        } else {
            showErrorAndExit("There are no preferences saved");
        }
    }

    abstract void startFlow();
    abstract String getFlowType();

    /**
     * Open next screen.
     */
    public void openNextScreen() {
        Intent intent = new DeepLinkIntent(this, Uri.parse(getString(StringIds.nextScreenDeepLink)));
        boolean runnerEnabled = DebugPreferences.from(getApplicationContext()).isRunnerEnabled();

        if (runnerEnabled) {
            // setFlags replaces any flags already on the intent with FORWARD_RESULT, so the next
            // screen's result goes to this activity's caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }

        startActivity(intent);
        overridePendingTransition(0, 0);

        // The activity stays open only when the runner is off and either skip-success mode is on
        // or the main view is visible.
        if ((!KycLocalDataSource.fromContext(this).getSkipSuccessMode() && !isMainViewVisible()) || runnerEnabled) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        handleIntent();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }
}
