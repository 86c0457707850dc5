package debug.leakcanary

import android.app.Application
import leakcanary.AppWatcher
import leakcanary.LeakCanary
import leakcanary.OnHeapAnalyzedListener

/**
 * Auxiliary object to enable or disable LeakCanary depending on the state of the
 * application.
 *
 * Upon enabling or disabling dump of memory picture or dump of analysis or report leaks in
 * notifications.
 */
class LeakCanaryController(
    private val application: Application,
    private val leakCanary: LeakCanary,
    private val appWatcher: AppWatcher,
    onHeapAnalyzedListener: OnHeapAnalyzedListener,
) : LeakCanaryToggle {

    /**
     * Built once, so the same watcher list is reused by installWatcher.
     */
    private val watchers = appWatcher.appDefaultWatchers(application)

    init {
        // A threshold of 1 dumps the heap after a single retained object while the app is visible.
        // The config is immutable, so changes go through copy.
        leakCanary.config = leakCanary.config.copy(
            retainedVisibleThreshold = 1,
            onHeapAnalyzedListener = onHeapAnalyzedListener,
        )
        installWatcher()
    }

    override fun enable() {
        setHeapAnalysisEnabled(true)
        setLeakCanaryEnabled(true)
    }

    override fun disable() {
        setHeapAnalysisEnabled(false)
        setLeakCanaryEnabled(false)
    }

    private fun installWatcher() = appWatcher.manualInstall(application, watchersToInstall = watchers)

    /**
     * Only the dump flags change. copy keeps the threshold and listener set in init.
     */
    private fun setHeapAnalysisEnabled(enabled: Boolean) {
        leakCanary.config = leakCanary.config.copy(
            dumpHeap = enabled,
            dumpHeapWhenDebugging = enabled,
        )
    }

    private fun setLeakCanaryEnabled(enabled: Boolean) =
        leakCanary.showLeakDisplayActivityLauncherIcon(enabled)
}
