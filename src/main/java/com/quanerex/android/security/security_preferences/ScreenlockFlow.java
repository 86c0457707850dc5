/*
 * Drives one screenlock validation flow for a host screen. init reads the TransactionInfo into the
 * flow name, security-settings mode and attempt limit. canUseScreenlock decides whether validation
 * should be requested and records why. The outcome methods (onScreenlockSuccess, finishWithCode,
 * onRetry) build a tracking event, send it and hand a result code plus Intent to the host before
 * the flow closes. The status string recorded by canUseScreenlock is shared state that is reused
 * in the result Intent and in tracking, so it should be computed before a result is delivered.
 * Each finishing path ends in finishWithResult, which delivers the result before finishing the
 * host.
 */
package com.quanerex.android.security.security_preferences;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import navigation.ScreenlockNavigator;
import security.preferences.SecurityPreferences;
import screen.ScreenlockHost;
import screenlock.ui.AppLockSessionState;
import tracking.ScreenlockTracker;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.drasavel.TrackBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this class is to keep the screenlock flow state and allow queries against it
 */
public class ScreenlockFlow {

    private final SecurityPreferences deviceChecks;
    private final SecurityManager securitySettings;
    private final LockTimer flowLockManager;
    private final ScreenlockNavigator navigator;
    private final ScreenlockTracker tracker;
    private final AppLockSessionState sessionController;
    private final ScreenlockHost host;
    /**
     * Sent with every result track; init sets it to NO_TRANSACTION_INFORMATION when no transaction
     * was supplied, otherwise it comes from setTrackingId.
     */
    private String trackingId;
    private String flowName;
    /**
     * A value of 0 or less disables the attempt limit, because countAttempt and onRetry only act
     * when it is positive; init replaces it with the transaction's limit.
     */
    private int maxAttempts = -1;
    private boolean isSecuritySettings;
    /**
     * Read by scheduleCheck to decide whether to re-open the screenlock; openScreenlock sets it
     * only when an access token exists.
     */
    private boolean pendingValidation;
    private TransactionInfo transaction;
    /**
     * -1 means no start time was supplied; in that case init skips tracker.setStartTime and
     * trackStart sends a start event.
     */
    private long startTime;
    private int attemptCount;
    private String transactionType;
    /**
     * Last value from computeStatus, such as yes or no_checks_available; null until
     * canUseScreenlock runs, then copied into the result Intent and tracking.
     */
    private String screenlockStatus;

    public ScreenlockFlow(final ScreenlockHost pHost,
                          final SecurityPreferences pDeviceChecks,
                          final TransactionInfo pTransaction,
                          final SecurityManager pSecuritySettings,
                          final LockTimer pFlowLockManager,
                          final ScreenlockTracker pTracker,
                          final long pStartTime,
                          final AppLockSessionState pSessionController,
                          final ScreenlockNavigator pNavigator) {
        host = pHost;
        deviceChecks = pDeviceChecks;
        transaction = pTransaction;
        securitySettings = pSecuritySettings;
        flowLockManager = pFlowLockManager;
        tracker = pTracker;
        startTime = pStartTime;
        sessionController = pSessionController;
        navigator = pNavigator;
    }

    /**
     * Runs from the delayed Handler callback in scheduleCheck; it re-opens with pending false, so
     * a later scheduleCheck posts nothing more unless the flag is set again.
     */
    private void retryValidation() {
        openScreenlock(false);
    }

    /**
     * Without an access token nothing happens, so the pending flag and the flow lock stay
     * unchanged; with one, the flag is stored before navigating and the flow lock stays paused
     * until onScreenlockSuccess calls markResumed.
     */
    private void openScreenlock(final boolean pPendingValidation) {
        final String token = AuthenticationFacade.getAccessToken();
        if (token != null) {
            setPendingValidation(pPendingValidation);
            navigator.startScreenlock(host.getContext(), token);
            flowLockManager.markPaused();
        }
    }

    private void finishWithResultCode(final int resultCode) {
        finishWithResult(resultCode, null);
    }

    /**
     * Security-settings flows report the collected errors with result code 1 and no Intent; other
     * flows report applying_security_blocker with code 0 or success with code -1, both with an
     * unvalidated result Intent using method -1.
     */
    private void trackResult(final TrackBuilder builder, final List<String> errors) {
        int resultCode;
        if (isSecuritySettings) {
            builder.putValue("result", "error");
            builder.putValue("errors", errors);
            resultCode = 1;
            trackAndFinish(resultCode, null, builder);
        } else {
            String result;
            if (hasSecurityBlocker()) {
                result = "applying_security_blocker";
                resultCode = 0;
            } else {
                result = "success";
                resultCode = -1;
                // On success, screenlock_requested carries the stored status when the settings
                // require validation, else no_device_security.
                builder.putValue("screenlock_requested", securitySettings.isValidationRequired() ? screenlockStatus :
                    "no_device_security");
            }
            builder.putValue("result", result);
            trackAndFinish(resultCode, buildResultIntent(false, -1), builder);
        }
    }

    private Intent buildFallbackIntent(final boolean pIsCustomFallback) {
        final Intent intent = new Intent();
        intent.putExtra("CUSTOM_FALLBACK", pIsCustomFallback);
        return intent;
    }

    private Intent buildErrorIntent(final int errorCode) {
        // Only error code 415 marks the fallback as custom; for example 237 yields CUSTOM_FALLBACK
        // false with SCREENLOCK_ERROR_CODE 237.
        final Intent intent = buildFallbackIntent(errorCode == 415);
        intent.putExtra("SCREENLOCK_ERROR_CODE", errorCode);
        return intent;
    }

    private Intent buildResultIntent(final boolean validation, final int method) {
        final Intent intent = new Intent();
        intent.putExtra("VALIDATED_SCREENLOCK", validation);
        intent.putExtra("SCREENLOCK_METHOD_USED", method);
        intent.putExtra("SCREENLOCK_REASON", screenlockStatus);
        return intent;
    }

    void finishWithResult(final int pResultCode, final Intent pIntent) {
        host.deliverResult(pResultCode, pIntent);
        host.finishFlow();
    }

    /**
     * True when the flow-lock time window does not apply: the transaction forces validation, the
     * time-window feature is off, or the lock has expired; computeStatus then answers yes instead
     * of a skip status.
     */
    private boolean shouldSkipFlowlock() {
        return transaction.isNeedsValidation() || !deviceChecks.isEnabledTimeWindow() || flowLockManager.isLockExpired();
    }

    /**
     * Same test as shouldSkipFlowlock, but checked against the app-lock session expiry.
     */
    private boolean shouldSkipApplock() {
        return transaction.isNeedsValidation() || !deviceChecks.isEnabledTimeWindow() || flowLockManager.isSessionExpired();
    }

    /**
     * trackResult uses this to report a deactivated screenlock as applying_security_blocker with
     * code 0.
     */
    boolean hasSecurityBlocker() {
        return securitySettings.isCandidateBlocking() && deviceChecks.isFlowBlocker();
    }

    /**
     * This method return true if a screenlock should be validate
     * @param forceRequestKey When is true, the screenlock validation not check if enrolledKey is
     *          true.
     * @return true when the screenlock should be validate.
     */
    boolean canUseScreenlock(final boolean forceRequestKey) {
        // Stores the status so the later result Intent and the success tracking can report why
        // validation was or was not requested.
        screenlockStatus = computeStatus(forceRequestKey);
        return "yes".equals(screenlockStatus);
    }

    private String computeStatus(boolean forceRequestKey) {
        if (forceRequestKey) {
            return "yes";
        }

        // Both enrollment queries run on every non-forced call, before security-settings mode is
        // checked.
        final boolean candidateKey = securitySettings.isEnrolledInApp();
        final boolean hasKey = securitySettings.migrateFlowEnrollment();

        if (isSecuritySettings) {
            return "yes";
        } else if ("app-screen-lock".equalsIgnoreCase(flowName)) {
            return candidateKey ? "yes" : "no_applock_security";
        } else if (!transaction.isTransactional() ? hasKey || candidateKey : hasKey) {
            if (transaction.isTransactional() && !shouldSkipFlowlock()) {
                return "skip_flowlock_window_time";
            } else if (!shouldSkipApplock()) {
                return "skip_applock_flowlock_window_time";
            } else {
                return "yes";
            }
        } else {
            return transaction.isTransactional() ? "no_flowlock_security" : "no_checks_available";
        }
    }

    void onScreenlockSuccess(final int method) {
        // If the user is no longer logged in, the flow ends with code 0 and no Intent, and nothing
        // is tracked.
        if (AuthenticationFacade.isLoggedIn()) {
            final boolean backupMethod = method == 2;
            // On success the session lock is cleared before anything else; enableLock is what sets
            // it again.
            sessionController.setLockEnabled(false);
            final String transactionTypeTrack;
            if (isSecuritySettings) {
                transactionTypeTrack = transactionType;
            } else {
                if ("app-screen-lock".equals(flowName)) {
                    // For app-screen-lock flows another screenlock is opened with the pending flag
                    // set when a token exists, so a later scheduleCheck retries it.
                    openScreenlock(true);
                }
                transactionTypeTrack = "default";
            }
            // Resumes the flow lock that openScreenlock paused.
            flowLockManager.markResumed();
            // Method 2 counts as the backup method; methods 1 and 2, or the API 29 fallback case,
            // update the biometric enrollment and invitation settings.
            if (backupMethod || method == 1 || isSdk29Fallback(method)) {
                securitySettings.updateBiometricAutoenrollment(backupMethod, deviceChecks.isBiometricAutoenrollmentEnabled(),
                    deviceChecks.isEnabledBiometricMixedUse());
                securitySettings.updateBiometricInvitation(backupMethod, deviceChecks.isActiveBiometricInvitation(),
                    deviceChecks.isActiveBiometricRetry());
            }

            final TrackBuilder trackBuilder = tracker.createResultTrack(transactionTypeTrack, transaction,
                deviceChecks.isEnabledTimeWindow(), true,
                method, host.isUserLoggedIn(), getSecurityState(), trackingId);

            trackBuilder.putValue("result", "success");
            trackBuilder.putValue("screenlock_requested", "yes");
            // Ends with code -1 and a validated result Intent that carries the method used.
            trackAndFinish(-1, buildResultIntent(true, method), trackBuilder);
        } else {
            finishWithResultCode(0);
        }

    }

    String getSecurityState() {
        final String securityState;
        if (securitySettings.hasFaceTecFlag()) {
            securityState = securitySettings.hasFaceTec() ? "enabled" : "disabled";
        } else {
            securityState = "unknown";
        }
        return securityState;
    }

    long getElapsedTime() {
        return tracker.getElapsedTime();
    }

    void trackStart() {
        // Sends only when no start time was supplied; a supplied time is passed to the tracker in
        // init instead.
        if (startTime == -1) {
            tracker.createStartTrack(flowName, trackingId).send();
        }
    }

    void finishWithCode(final int errorCode) {
        final TrackBuilder builder = tracker.createResultTrack("default", transaction, deviceChecks.isEnabledTimeWindow(), false, null,
            host.isUserLoggedIn(),
            getSecurityState(), trackingId);
        final List<String> errors = new ArrayList<>();
        // Clears the session lock on every error path before tracking.
        sessionController.setLockEnabled(false);
        switch (errorCode) {
        // A user cancel ends with code 1 and a non-custom fallback Intent.
        case 0:
            errors.add("user_cancelled");
            builder.putValue("result", "error");
            builder.putValue("errors", errors);
            trackAndFinish(1, buildFallbackIntent(false), builder);
            break;
        // A deactivated screenlock is reported as an error only in security-settings flows; for
        // other flows trackResult reports success or blocker.
        case 236:
            errors.add("screenlock_deactivated");
            trackResult(builder, errors);
            break;
        // Any other code, including 237 from the attempt limit and 1000 from a missing
        // transaction, ends with code 0, an entry such as error_code_1000, and an error Intent.
        default:
            builder.putValue("result", "error");
            errors.add("error_code_" + errorCode);
            builder.putValue("errors", errors);
            trackAndFinish(0, buildErrorIntent(errorCode), builder);
        }
    }

    void trackAndFinish(final int resultCode, final Intent data, final TrackBuilder builder) {
        builder.send();
        finishWithResult(resultCode, data);
    }

    void onRetry() {
        // Counting may already finish the flow with code 237; the next check then stops any
        // further retry work.
        countAttempt();
        if (maxAttempts > 0 && attemptCount >= maxAttempts) {
            return;
        }
        // A deferred retry is requested from the host only for deferred transactions with a
        // non-zero attempt count while app lock PPP is not disabled.
        if (transaction.getAttempts() == 0 || !transaction.isDeferred() || securitySettings.isAppLockPppDisabled()) {
            return;
        }
        host.onDeferredRetry();
    }

    boolean isSdk29Fallback(final int method) {
        // Matches only API level 29 exactly, method -1, the app-screen-lock flow and the
        // hide-fallback preference; onScreenlockSuccess then updates biometric settings as it does
        // for methods 1 and 2.
        return Build.VERSION.SDK_INT == 29
            && method == -1
            && "app-screen-lock".equals(flowName)
            && deviceChecks.isHideFallbackPppOnInit();
    }

    private void countAttempt() {
        // With maxAttempts 3, the third call raises attemptCount to 3 and finishes with 237;
        // non-positive limits never count.
        if (maxAttempts <= 0) {
            return;
        }
        attemptCount++;
        if (attemptCount >= maxAttempts) {
            finishWithCode(237);
        }
    }

    void init() {
        // Must run before the other queries, because it fills flowName, isSecuritySettings,
        // transactionType and maxAttempts.
        if (startTime != -1L) {
            tracker.setStartTime(startTime);
        }

        // A missing transaction is replaced by a default one so later calls never see null; the
        // flow then sends its start event and ends with error 1000.
        if (transaction == null) {
            flowName = "default";
            transaction = new TransactionInfo.Builder("default").build();
            trackingId = "NO_TRANSACTION_INFORMATION";
            trackStart();
            finishWithCode(1000);
        } else {
            flowName = transaction.getFlowName();
            // The transaction.type entry, if present, becomes the tracking type that
            // onScreenlockSuccess uses in security-settings flows.
            final Object value = transaction.getTransactionData().get("transaction.type");
            if (value != null) {
                transactionType = value.toString();
            }
            isSecuritySettings = "security-settings".equalsIgnoreCase(flowName);
            maxAttempts = transaction.getMaxAttemptsLimit();
        }
    }

    /**
     * Re-opens the screenlock after a delay while a validation is pending.
     */
    public void scheduleCheck() {
        if (isScreenlockRequested()) {
            // The no-argument Handler posts to the calling thread's Looper, so this must be called
            // from a thread that has one; the retry runs 15000 ms later.
            new Handler().postDelayed(this::retryValidation, 15000);
        }
    }

    boolean isAppLockActive() {
        return deviceChecks.isBiometricPrompt();
    }

    boolean isFlowLockActive() {
        return deviceChecks.isOnlyBiometricStrong();
    }

    void enableLock() {
        sessionController.setLockEnabled(true);
    }

    public boolean isScreenlockRequested() {
        return pendingValidation;
    }

    boolean isUserLoggedOut() {
        return !host.isUserLoggedIn();
    }

    void setTrackingId(final String pTrackingId) {
        trackingId = pTrackingId;
    }

    void setPendingValidation(final boolean pPendingValidation) {
        pendingValidation = pPendingValidation;
    }
}
