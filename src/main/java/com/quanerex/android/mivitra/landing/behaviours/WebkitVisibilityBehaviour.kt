package com.quanerex.android.mivitra.landing.behaviours

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import behaviours.ActivityBehaviour
import com.quanerex.android.mivitra.landing.WebkitLandingActivity

/**
 * Sends visibility events to the landing's web view component. Both events are skipped when the
 * instance was recreated after an orientation change.
 */
class WebkitVisibilityBehaviour() : ActivityBehaviour() {

    private var hasRotated = false

    override fun onPause() {
        super.onPause()

        if (!hasRotated) {
            trackEvent(VIEW_DISAPPEARED_EVENT)
        }
    }

    /**
     * Reads the flag written by onRestoreInstanceState. It defaults to false when the key is
     * absent, or on a fresh start without saved state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        hasRotated = savedInstanceState?.getBoolean(
            WEBVIEW_HAS_ROTATED,
            false,
        ) == true
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (!hasRotated) {
            trackEvent(VIEW_APPEARED_EVENT)
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        // Events are skipped while the activity is being recreated by an orientation change
        hasRotated = activity?.changingConfigurations?.and(CONFIG_CHANGES) == CONFIG_CHANGES
        bundle.putBoolean(WEBVIEW_HAS_ROTATED, hasRotated)
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Nothing is sent unless the activity is a WebkitLandingActivity with a web view component.
     */
    private fun trackEvent(trackEvent: String) {
        (activity as? WebkitLandingActivity)?.webView?.sendRequest(trackEvent, null, null)
    }

    /**
     * hasRotated is not parcelled. CREATOR always starts with false.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        private const val VIEW_APPEARED_EVENT = "view_appeared"
        private const val VIEW_DISAPPEARED_EVENT = "view_disappeared"
        private const val WEBVIEW_HAS_ROTATED = "webview_has_rotated"
        private const val CONFIG_CHANGES = ActivityInfo.CONFIG_ORIENTATION

        @JvmField val CREATOR: Parcelable.Creator<WebkitVisibilityBehaviour> = object : Parcelable.Creator<WebkitVisibilityBehaviour> {

            override fun createFromParcel(parcel: Parcel): WebkitVisibilityBehaviour {
                parcel.readInt()
                return WebkitVisibilityBehaviour()
            }

            override fun newArray(size: Int): Array<WebkitVisibilityBehaviour?> = arrayOfNulls(size)
        }
    }
}
