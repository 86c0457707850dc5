/*
 * installPending cancels the active downloads for the ids in pendingModuleIds and then disposes
 * the installer, in that order.
 */
package app.dynamic.modules

import com.quanerex.android.dynamic.core.DynamicModuleInstaller
import com.quanerex.android.dynamic.core.DynamicModules
import dynamic.split.AppContextHolder

class PendingModuleInstaller(
    private val dynamicManager: DynamicModuleInstaller,
    private val dynamicModules: DynamicModules,
    private val featureFlagService: AppContextHolder,
) {
    /**
     * Created empty, and installPending passes it as it is to cancelActiveDownloads.
     */
    private val pendingModuleIds = mutableListOf<Int>()

    fun installPending() {
        dynamicManager.cancelActiveDownloads(pendingModuleIds)
        dynamicManager.dispose()
    }
}
