/*
 * Adds a loading overlay with an extra-large spinner to the root of a view's hierarchy, and
 * removes it again 100 ms after showDelayed is called. The activity is held weakly, so showing and
 * removal do nothing once it has been collected.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.quanerex.android.andesui.progress.AndesProgressIndicatorIndeterminate
import com.quanerex.android.andesui.progress.size.AndesProgressSize
import com.quanerex.android.data_privacy_helper.libdataprivacy.R
import java.lang.ref.WeakReference

class LoadingOverlay(context: Activity, view: View) {
    private val delayMillis = 100
    private val activityRef = WeakReference(context)
    private val rootView = view.rootView as ViewGroup

    /**
     * The container is found by id through the activity but removed from the root view. If show
     * was never called, nothing is removed; if it ran twice, each removal takes out only the first
     * container found.
     */
    private fun removeLoadingView() {
        activityRef.get()?.findViewById<View>(R.id.loading_container)
            ?.let { loadingView -> rootView.removeView(loadingView) }
    }

    fun show() {
        activityRef.get()?.let {
            // The layout is attached to the root view. requireViewById then throws if no
            // progress_indicator view can be found.
            View.inflate(it, R.layout.loading_overlay, rootView)
            val spinner =
                it.requireViewById<AndesProgressIndicatorIndeterminate>(R.id.progress_indicator)
            spinner.size = AndesProgressSize.XLARGE
            spinner.start()
            spinner.visibility = View.VISIBLE
        }
    }

    // Removes the loading view after a short delay
    fun showDelayed() {
        rootView.postDelayed(createHideRunnable(), delayMillis.toLong())
    }

    fun createHideRunnable(): Runnable {
        return Runnable { removeLoadingView() }
    }

}
