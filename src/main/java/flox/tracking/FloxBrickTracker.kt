/*
 * Logs the distinct ui types found in a tree of bricks under a module name. trackBricks skips
 * empty lists and stays silent unless the remote feature flag is on, which defaults to off. It
 * then sends every ui type once, nested children included, as a single bricks record.
 */
package flox.tracking

import android.content.Context
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import flox.records.BricksRecord
import appconfig.AppConfigHolder
import monitoring.AppMonitor
import tracking.AppMonitoringTracker
import tracking.Tracker

internal class FloxBrickTracker(
    private val appMonitoreable: AppMonitor = AppConfigHolder.appMonitor,
    private val featureFlagChecker: FeatureFlagChecker = FeatureFlagChecker,
    private val logSender: Tracker = AppMonitoringTracker(appMonitoreable)
) {
    suspend fun trackBricks(floxModule: String, bricks: List<FloxBrick<*>>, context: Context) {
        if (bricks.isEmpty() ||
            !featureFlagChecker.isFeatureEnabled(context, FLOX_TRACKING_BRICKS_ENABLED, false)
        ) return

        val brickIds = collectAllBrickIds(bricks)
        logSender.track(BricksRecord(floxModule, brickIds))
    }

    // Collects the ui types of the brick and all of its nested children, without duplicates
    private fun collectBrickIds(brick: FloxBrick<*>): List<String> {
        val children = brick.bricks?.flatMap { collectBrickIds(it) }.orEmpty()
        return listOf(brick.uiType).plus(children).distinct()
    }

    private fun collectAllBrickIds(bricks: List<FloxBrick<*>>): List<String> {
        // Example: top-level bricks row (children text, text) and text give the lists row,text and
        // text, which flatten and dedupe to row,text.
        return bricks.flatMap { collectBrickIds(it) }.distinct()
    }

    companion object {
        private const val FLOX_TRACKING_BRICKS_ENABLED =
            "flox_is_tracking_bricks_appMonitoring_enabled_for_android"
    }
}
