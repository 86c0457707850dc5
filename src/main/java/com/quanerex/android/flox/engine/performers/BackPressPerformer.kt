/*
 * Handles a back event by calling onBackPressed on the current activity and then completing the
 * callback. With the flag on (its default is true), FloxActivity and FloxAndesHeaderActivity both
 * qualify. With the flag off, only FloxActivity does.
 */
package com.quanerex.android.flox.engine.performers

import com.quanerex.android.flox.engine.BaseFloxActivity
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxActivity
import com.quanerex.android.flox.engine.FloxAndesHeaderActivity
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class BackPressPerformer : EventPerformer<Any> {

    private val activityTypes: List<Class<out BaseFloxActivity>> = listOf(FloxActivity::class.java, FloxAndesHeaderActivity::class.java)
    private var featureFlagChecker = FeatureFlagChecker

    /**
     * True when the receiver is an instance of at least one listed class, subclasses included.
     */
    private fun Any.isInstanceOfAny(types: List<Class<*>>): Boolean = types.any { it.isInstance(this) }

    override fun perform(flox: Flox, event: FloxEvent<Any>, callback: PerformerCallback?) {
        val isFeatureFlagEnabled = featureFlagChecker.isFeatureEnabled(flox.currentContext, "add_andes_header_activity_to_back_performer_enabled", true)
        val activity = flox.appCompatActivityDeprecated

        if (activity != null) {
            if (isFeatureFlagEnabled && activity.isInstanceOfAny(activityTypes)) {
                activity.onBackPressed()
            } else if (activity is FloxActivity) {
                activity.onBackPressed()
            }
        }
        // Runs even when the activity is null or of another type, so the event never stalls.
        callback?.onComplete()
    }

    companion object
}
