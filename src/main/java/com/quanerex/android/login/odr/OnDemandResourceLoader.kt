/*
 * Loads a named on-demand image into an ImageView through the loadImage extension and attaches
 * fetch and render callbacks. Each stage reports its own failure as a trackable exception tagged
 * with the resource name, so a missing download can be told apart from a failed render.
 */
package com.quanerex.android.login.odr

import android.widget.ImageView
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.on.demand.resources.core.ktx.loadImage
import resource.callback.ResourceFetchResult
import resource.callback.ResourceRenderResult
import resource.callback.withFetchCallbacks
import resource.callback.withRenderCallbacks
import login.tracking.reportException

class OnDemandResourceLoader {

    fun load(resourceName: String, view: ImageView) {
        // Fetch and render failures are only reported; the view is left as is
        view.loadImage(resourceName) {
            // Every fetch result reaches this callback, but only a Failure is reported and a
            // success passes silently.
            withFetchCallbacks {
                if (it is ResourceFetchResult.Failure) {
                    reportException(TrackableException("Login: Could not get ODR image. Resource name: $resourceName"))
                }
            }
            // Render results are checked separately, so a fetched image that fails to render is
            // still reported.
            withRenderCallbacks {
                if (it is ResourceRenderResult.Failure) {
                    reportException(TrackableException("Login: Could not render ODR image. Resource name: $resourceName"))
                }
            }
        }
    }

    companion object
}
