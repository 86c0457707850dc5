/*
 * Builds one LeakCanaryController from LeakCanaryConfig values and keeps it, so initialize may
 * succeed only once per process and later calls fail.
 */
package debug.leakcanary

import android.app.Application
import app.leakcanary.LeakCanaryConfig

object LeakCanaryInitializer {

    private var instance: LeakCanaryToggle? = null

    fun initialize(application: Application): LeakCanaryToggle =
        if (instance != null) {
            // error throws IllegalStateException; the controller from the first call stays stored
            // and is not returned here.
            error("Leakcanary has already been initialized!")
        } else {
            // Constructing the controller already changes the LeakCanary config and installs the
            // default watchers.
            LeakCanaryController(
                application = application,
                leakCanary = LeakCanaryConfig.config,
                appWatcher = LeakCanaryConfig.appWatcher,
                onHeapAnalyzedListener = LeakCanaryConfig.uploadService,
            ).also {
                instance = it
            }
        }
}
