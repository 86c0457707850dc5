/*
 * Registers the "fade_out" key for FadeEventData by supplying FadeEventPerformer's hooks for the
 * resolved visibility and for the animation run on a brick's view.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import android.view.View
import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.Visibility
import com.quanerex.android.addresses.core.framework.flox.events.data.FadeEventData
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeOut

/**
 * A event performer used to fade out a brick.
 */
@PerformerRegistration(
    dataType = FadeEventData::class,
    key = "fade_out",
)
internal class FadeOutEventPerformer : FadeEventPerformer() {

    /**
     * Unlike fade in, the resulting visibility comes from the event, so the caller chooses the
     * brick's final state.
     */
    override fun resolveVisibility(data: FadeEventData): Visibility = data.visibility

    override fun applyFade(view: View, data: FadeEventData, onComplete: () -> Unit) {
        // The same data.visibility, as its Android constant, becomes the view's visibility after
        // the fade, so the view agrees with the resolved visibility.
        view.fadeOut(
            duration = data.duration,
            remainingVisibility = data.visibility.androidVisibility,
            onComplete = onComplete
        )
    }
}
