/*
 * Shows a loading view, then after a fixed delay opens the QR scanner through a deep link and
 * closes itself. The challenge id comes from saved state or the launching URI, and the screen
 * finishes at once without it. The delayed launch is scheduled from onCreate when CameraSupport
 * reports no camera support, or from onActivityResult on RESULT_OK for CAMERA_OPENED_REQUEST_CODE.
 * A camera-opened event is sent when the launch is scheduled and a scan-started event when it
 * fires, both tagged with the challenge id and the group id.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import camera.CameraSupport
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import app.ui.binding.ProgressLayoutBinding
import deeplink.DeepLinkIntent
import events.CameraOpenedEvent
import events.ScanStartedEvent
import events.TrackingEvent
import events.TrackingEventBuilder
import java.util.Timer
import java.util.TimerTask
import otp.OtpPreferences

class QrNativeCamActivity : AbstractActivity() {

    /**
     * Stays empty only when reading fails, and by then the activity is already finishing.
     */
    private var challengeId: String = String()
    private var launchTimer: Timer? = null
    private val cameraSupport = CameraSupport.create()
    private val binding: ProgressLayoutBinding by lazy {
        ProgressLayoutBinding.inflate(layoutInflater)
    }

    private lateinit var trackBuilder: BaseTrackBuilder<TrackingEvent, TrackingEventBuilder>
    private lateinit var groupIdProvider: GroupIdProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        readChallengeId(savedInstanceState)
        // readChallengeId may have called finish; returning here keeps a closing screen from
        // scheduling a launch.
        if (isFinishing) return

        if (!cameraSupport.isCameraSupported()) {
            showLoading()
            scheduleScannerLaunch()
        }
    }

    private fun showLoading() {
        binding.root.visibility = View.VISIBLE
    }

    private fun readChallengeId(savedInstanceState: Bundle?) {
        try {
            // Saved state wins over the intent; a missing intent, URI or query parameter makes a
            // !! throw NullPointerException, which is caught below.
            challengeId =
                savedInstanceState?.getString("challenge_id") ?: intent!!.data!!.getQueryParameter(
                    "challenge_id"
                )!!
        } catch (e: NullPointerException) {
            // Closes the screen when no challenge id can be read
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_OPENED_REQUEST_CODE && resultCode == RESULT_OK) {
            showLoading()
            scheduleScannerLaunch()
        }
    }

    private fun scheduleScannerLaunch() {
        sendCameraOpenedEvent()
        // Cancelling the previous Timer leaves at most one launch pending when several triggers
        // arrive.
        launchTimer?.cancel()
        launchTimer = Timer()
        launchTimer?.schedule(object : TimerTask() {
            override fun run() {
                launchScanner()
            }
        }, DELAY)
    }

    private fun sendCameraOpenedEvent() {
        // Both lateinit fields are assigned here and again in sendScanStartedEvent, each time
        // before they are read.
        trackBuilder = TrackingEventBuilder()
        groupIdProvider = GroupIdProvider(OtpPreferences(this))
        val event = CameraOpenedEvent(challengeId, groupIdProvider.getOrCreateGroupId())
        trackBuilder.toTrackBuilder(event).send()
    }

    private fun sendScanStartedEvent() {
        trackBuilder = TrackingEventBuilder()
        groupIdProvider = GroupIdProvider(OtpPreferences(this))
        val event = ScanStartedEvent(challengeId, groupIdProvider.getOrCreateGroupId())
        trackBuilder.toTrackBuilder(event).send()
    }

    private fun launchScanner() {
        sendScanStartedEvent()
        startActivity(
            DeepLinkIntent(
                this,
                Uri.parse("exampleapp://instore/scan_qr?from=totpinapp_native_camera")
            )
        )
        finish()
    }

    override fun onDestroy() {
        // Stops a pending launch so the scanner is not opened after this activity is destroyed.
        launchTimer?.cancel()
        launchTimer = null
        super.onDestroy()
    }

    companion object {
        private const val CAMERA_OPENED_REQUEST_CODE = 5954
        /**
         * Milliseconds for Timer.schedule, so the loading view shows for 4 seconds before the
         * scanner opens.
         */
        private const val DELAY: Long = 4000
    }
}
