/*
 * Records analytics events for the attestation-plus flow. Each public method builds one event for
 * a fixed path constant, sometimes adds one value under the mode, reason or duration key, and
 * passes it to sendIfSampled from BaseTracker. The only state is startTime: trackStart sets it and
 * trackFinish reads it, so a duration is reported only when both run on the same instance in that
 * order.
 */
package com.quanerex.android.security.attestation.attestationPlus

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.security.attestation.RunningMode
import java.util.Date
import app.attestation.tracking.BaseTracker

internal class AttestationPlusTracker(source: String, sampling: String?) :
    BaseTracker(source = source, sampling = sampling) {

    /**
     * Wall-clock start in epoch milliseconds. It stays null until trackStart runs on this
     * instance.
     */
    private var startTime: Long? = null
    /**
     * Besides sending the event, this sets startTime. Calling it again restarts the duration that
     * trackFinish will report.
     */
    fun trackStart(mode: RunningMode) {
        startTime = Date().time
        val builder: TrackBuilder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_START,
        )
            .putValue(MODE, mode.toString())
        builder.sendIfSampled()
    }

    /**
     * The reason goes to the event unchanged, null included. The token and token-cache failure
     * events use the same FAIL_REASON key.
     */
    fun trackPrepareFailure(reason: String?) {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_PREPARE_FAIL,
        )
            .putValue(FAIL_REASON, reason)
        builder.sendIfSampled()
    }

    fun trackPrepareRequest() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_PREPARE_REQUEST,
        )
        builder.sendIfSampled()
    }

    fun trackPrepareSuccess() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_PREPARE_SUCCESS,
        )
        builder.sendIfSampled()
    }

    /**
     * The duration is the finish time minus startTime: a start at 1,000 ms and a finish at 1,250
     * ms sends "250". Without an earlier trackStart, the let yields null and toString sends the
     * text "null".
     */
    fun trackFinish() {
        val duration = startTime?.let { Date().time - it }
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_FINISH,
        )
            .putValue(DURATION_TIME, duration.toString())

        builder.sendIfSampled()
    }

    /**
     * The prepare, token-cache and token groups each have a request event and a failure event,
     * plus a success event (created, for tokens). Only the failure events carry a reason.
     */
    fun trackTokenCacheFailure(reason: String?) {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_CACHE_FAIL,
        )
            .putValue(FAIL_REASON, reason)
        builder.sendIfSampled()
    }

    fun trackTokenCacheRequest() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_CACHE_REQUEST,
        )
        builder.sendIfSampled()
    }

    fun trackTokenCacheSuccess() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_CACHE_SUCCESS,
        )
        builder.sendIfSampled()
    }

    fun trackTokenCreated() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_CREATED,
        )
        builder.sendIfSampled()
    }

    fun trackTokenFailure(reason: String?) {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_FAIL,
        )
            .putValue(FAIL_REASON, reason)
        builder.sendIfSampled()
    }

    fun trackTokenRequest() {
        val builder = newTrackBuilder(
            TRACK_ATTESTATION_PLUS_TOKEN_REQUEST,
        )
        builder.sendIfSampled()
    }

    /**
     * All event paths share the /auth/attestation_plus prefix. The last three constants are the
     * value keys passed to putValue.
     */
    companion object {
        private const val TRACK_ATTESTATION_PLUS_START = "/auth/attestation_plus/start"
        private const val TRACK_ATTESTATION_PLUS_PREPARE_FAIL = "/auth/attestation_plus/prepare/fail"
        private const val TRACK_ATTESTATION_PLUS_PREPARE_REQUEST = "/auth/attestation_plus/prepare/request"
        private const val TRACK_ATTESTATION_PLUS_PREPARE_SUCCESS = "/auth/attestation_plus/prepare/success"
        private const val TRACK_ATTESTATION_PLUS_FINISH = "/auth/attestation_plus/finish"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_CACHE_FAIL = "/auth/attestation_plus/token/cache/fail"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_CACHE_REQUEST = "/auth/attestation_plus/token/cache/request"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_CACHE_SUCCESS = "/auth/attestation_plus/token/cache/success"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_CREATED = "/auth/attestation_plus/token/created"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_FAIL = "/auth/attestation_plus/token/fail"
        private const val TRACK_ATTESTATION_PLUS_TOKEN_REQUEST = "/auth/attestation_plus/token/request"
        private const val MODE = "mode"
        private const val FAIL_REASON = "reason"
        private const val DURATION_TIME = "duration"
    }
}
