package app.tabbar

import android.content.Context
import app.navstack.StackManager
import app.tracking.experiments.ExperimentsHelper
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 * Object for find if user can see the new TabBar
 */
object TabBarExperiment {
    /**
     * Stays null until setStackManager is called; until then containsRoute always returns false.
     */
    private var stackManager: StackManager? = null

    /**
     * Find if user can see the new TabBar
     * @param context environment
     * @return If user can see the new TabBar
     */
    fun isBottomBarEnabled(context: Context): Boolean {
        val accessBottomBarNewExp: Boolean
        // The wallet package always gets the new bar without querying the experiment.
        if (context.packageName.startsWith("com.mercadopago.wallet")) {
            accessBottomBarNewExp = true
        } else {
            try {
                val trackBuilder = Drasavel.viewBuilder("/tabbar")
                val variant = ExperimentsHelper.obtain().getVariant(trackBuilder, "navigation/tab_bar")
                // A missing variant or missing "enabled" key yields false. A non-Boolean value
                // throws ClassCastException, which is caught below.
                accessBottomBarNewExp = variant?.getOrDefault("enabled", false) ?: false
            } catch (e: NullPointerException) {
                // Just send the error to crash tracking if we have the track_data_experiment_tabbar_enabled feature flag enabled
                if (FeatureFlagChecker.isFeatureEnabled(context, "track_data_experiment_tabbar_enabled", false)) {
                    CrashTracker.logException(TrackableException("Error getting BottomBar experiment", e))
                }
                return false
            } catch (e: ClassCastException) {
                if (FeatureFlagChecker.isFeatureEnabled(context, "track_data_experiment_tabbar_enabled", false)) {
                    CrashTracker.logException(TrackableException("Error configure BottomBar experiment", e))
                }
                return false
            }
        }
        return accessBottomBarNewExp
    }

    /**
     * Find if route is in the [StackManager]
     * @param route route to find
     * @return if route is in the [StackManager]
     */
    fun containsRoute(route: String?): Boolean {
        // A null route returns false.
        route?.run {
            stackManager?.apply {
                // Only position 0 of each tab is compared, so deeper entries never match.
                repeat(groupCount()) { i ->
                    if (route == tagAt(i, 0)) return true
                }
            }
        }
        return false
    }

    fun setStackManager(stackManager: StackManager) {
        this.stackManager = stackManager
    }
}
