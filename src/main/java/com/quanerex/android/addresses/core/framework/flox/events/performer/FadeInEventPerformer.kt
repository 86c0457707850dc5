/*
 * Registers the "fade_in" key for FadeEventData by supplying FadeEventPerformer's two hooks: the
 * visibility the brick resolves to and the animation run on its view.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import android.view.View
import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.Visibility
import com.quanerex.android.addresses.core.framework.flox.events.data.FadeEventData
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeIn

/**
 * A event performer used to fade in a brick.
 */
@PerformerRegistration(
    dataType = FadeEventData::class,
    key = "fade_in",
)
internal class FadeInEventPerformer : FadeEventPerformer() {

    /**
     * Always VISIBLE, whatever visibility the data carries, because a faded-in brick must end up
     * shown.
     */
    override fun resolveVisibility(data: FadeEventData) = Visibility.VISIBLE

    override fun applyFade(view: View, data: FadeEventData, onComplete: () -> Unit) {
        // The given onComplete is passed straight to fadeIn.
        view.fadeIn(duration = data.duration, onComplete = onComplete)
    }
}
