/*
 * Reports each lifecycle callback it overrides, plus back presses, in two ways. It publishes a
 * notification through the flox's notification handler and logs the event to CrashTracker. The
 * payload maps the event name to a map holding the container brickId, e.g. {"on_start":
 * {"lifecycle_notification_brick_id": brickId}}. Publishing is skipped without an activity, flox
 * or handler, but logging still happens.
 */
package com.quanerex.android.flox.engine.behaviours

import android.os.Bundle

import com.quanerex.android.commons.crashtracking.CrashTracker

import behaviours.ActivityBehaviour
import flox.support.getFlox

class FloxLifecycleBehaviour(private val floxRenderizable: BrickSource) : ActivityBehaviour() {
    companion object {
        /**
         * Key under which brickId sits inside each event's payload map.
         */
        private const val BR_ID_KEY = "lifecycle_notification_brick_id"
        private const val LIFECYCLE_ON_BACK_PRESSED = "on_back_pressed"
        private const val LIFECYCLE_ON_CREATE = "on_create"
        private const val LIFECYCLE_ON_DESTROY = "on_destroy"
        private const val LIFECYCLE_ON_PAUSE = "on_pause"
        private const val LIFECYCLE_ON_RESTART = "on_restart"
        private const val LIFECYCLE_ON_RESUME = "on_resume"
        private const val LIFECYCLE_ON_START = "on_start"
        private const val LIFECYCLE_ON_STOP = "on_stop"
    }

    private fun sendLifecycleNotification(lifecycle: String) {
        activity?.let {
            // Plain let runs even with a null flox; the safe calls below then skip publishing.
            getFlox(floxRenderizable.floxId.orEmpty(), it).let { floxInstance ->
                val payload = hashMapOf<String, Any>(
                    lifecycle to hashMapOf(
                        BR_ID_KEY to floxRenderizable.brickId
                    )
                )
                floxInstance?.notificationHandler?.publishNotification(payload)
            }
        }
    }

    /**
     * The notification is published before the log entry is written.
     */
    private fun onLifecycleEvent(lifecycle: String) {
        sendLifecycleNotification(lifecycle)
        logLifecycleEvent(lifecycle)
    }

    override fun onBackPressed(): Boolean {
        onLifecycleEvent(LIFECYCLE_ON_BACK_PRESSED)
        // The event is reported first; super's result then decides whether the back press was
        // consumed.
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onLifecycleEvent(LIFECYCLE_ON_CREATE)
    }

    override fun onStart() {
        onLifecycleEvent(LIFECYCLE_ON_START)
    }

    override fun onPause() {
        onLifecycleEvent(LIFECYCLE_ON_PAUSE)
    }

    override fun onStop() {
        onLifecycleEvent(LIFECYCLE_ON_STOP)
    }

    override fun onResume() {
        onLifecycleEvent(LIFECYCLE_ON_RESUME)
    }

    override fun onDestroy() {
        onLifecycleEvent(LIFECYCLE_ON_DESTROY)
    }

    override fun onRestart() {
        onLifecycleEvent(LIFECYCLE_ON_RESTART)
    }

    fun logLifecycleEvent(lifecycle : String) {
        // Logs e.g. "on_pause containerBrickId: 42" for a brickId of 42.
        CrashTracker.logScreen("$lifecycle containerBrickId: ${floxRenderizable.brickId}")
    }
}
