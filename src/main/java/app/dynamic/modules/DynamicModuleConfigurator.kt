/*
 * Runs a module's configurator, found by reflection, and sends any failure to crash tracking
 * instead of throwing. loadConfigurator resolves the class named by dynamicModuleProvider and
 * takes its Kotlin object instance. A class that is not an object gives null, so nothing is
 * configured for it.
 */
package app.dynamic.modules

import android.content.Context
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.dynamic.models.DynamicModulesProviderModel
import com.quanerex.android.dynamic.utils.DynamicConfigurable
import java.util.ConcurrentModificationException

object DynamicModuleConfigurator {

    private fun loadConfigurator(provider: DynamicModulesProviderModel): DynamicConfigurable? {
        // An unknown class name throws ClassNotFoundException, which configure reports like any
        // other failure.
        val dynamicModuleProvider: Any? = Class.forName(provider.dynamicModuleProvider).kotlin.objectInstance

        val dynamicConfigurable = dynamicModuleProvider ?: return null

        synchronized(dynamicConfigurable) {
            // The lock is the provider object itself. A provider that is not a
            // DynamicConfigurable.Provider throws ClassCastException here, and configure catches
            // it.
            return (dynamicConfigurable as DynamicConfigurable.Provider).get()
        }
    }

    private fun reportInitError(provider: DynamicModulesProviderModel, e: Exception) {
        val msg = "Module cannot be initialized: ${provider.moduleName}"
        CrashTracker.logException(TrackableException(msg, e))
    }

    fun configure(context: Context, provider: DynamicModulesProviderModel) {
        try {
            loadConfigurator(provider)?.configure(context)
        } catch (e: ConcurrentModificationException) {
            reportInitError(provider, e)
        } catch (e: Exception) {
            reportInitError(provider, e)
        }
    }
}
