/*
 * Runs one attestation pass and reports it through the callback. It prepares retryConfig, starts a
 * tracker in PUBLISH_RESULT mode, times processCreateAttestToken and hands its result pair to
 * wrapOnSuccessUI. Any exception is logged to CrashTracker and reported through wrapOnFailureUI
 * with the ATTESTATION_FAILED name.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.commons.OnceGuard
import com.quanerex.android.security.attestation.playIntegrity.utils.Errors
import com.quanerex.android.security.attestation.playIntegrity.utils.lowercaseName
import java.util.Date
import app.attestation.tracking.AttestationCallback
import app.attestation.tracking.AttestationTracker

private suspend fun AttestationServiceImpl.retrieveAttestationSignature(
    context: Context,
    source: String,
    callback: AttestationCallback,
) {
    // The same guard goes to both wrappers, so if wrapOnSuccessUI throws, wrapOnFailureUI receives
    // that same guard.
    val once = OnceGuard()
    try {
        retryConfig.run { prepare(context, source) }
        val tracker = AttestationTracker(source, retryConfig.identification)
        tracker.trackStart(RunningMode.PUBLISH_RESULT)
        val startDate = Date().time
        val processResult = processCreateAttestToken(context, source, tracker)
        // Reports elapsed wall-clock milliseconds: a start of 1000 and an end of 1450 gives 450.
        tracker.trackFinish((Date().time - startDate))
        wrapOnSuccessUI(callback, processResult.first, processResult.second, once, context)
    } catch (e: Exception) {
        val errorMsg = Errors.ATTESTATION_FAILED.lowercaseName
        CrashTracker.logException(TrackableException(errorMsg, e))
        wrapOnFailureUI(callback, errorMsg, once)
    }
}
