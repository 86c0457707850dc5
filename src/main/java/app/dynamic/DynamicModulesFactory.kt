/*
 * Wires together dynamic module installation: a controller wraps a module installer, the shared
 * in-memory modules and an application-context holder, and the installer takes a bootstrapper, a
 * split installer factory and a timer. The modules and policy getters return the same shared
 * objects, and initialize builds one controller from the application context and stores it.
 */
package app.dynamic

import android.content.Context
import app.dynamic.modules.DynamicModuleBootstrapper
import app.dynamic.modules.DynamicModuleConfigurator
import app.dynamic.modules.PendingModuleInstaller
import app.dynamicmodule.DynamicModuleTimer
import com.quanerex.android.dynamic.core.DynamicModuleInstaller
import com.quanerex.android.dynamic.core.DynamicModules
import com.quanerex.android.dynamic.core.InMemoryDynamicModules
import dynamic.split.AppContextHolder
import dynamic.split.SplitInstallerFactory
import dynamic.split.SplitInstallerFactoryImpl
import com.google.android.gms.common.GoogleApiAvailability
import stubs.dynamic.StoreSplitInstallerFactory

object DynamicModulesFactory {

    val modules: DynamicModules
        get() = InMemoryDynamicModules

    @Volatile
    private var cachedController: PendingModuleInstaller? = null

    @Synchronized
    private fun storeController(context: Context) {
        cachedController = createController(context.applicationContext)
    }
    
    private fun createStorage(context: Context): AppContextHolder {
        return AppContextHolder(context.applicationContext)
    }

    private fun createCache(): DynamicModuleTimer {
        return DynamicModuleTimer()
    }

    /**
     * Uses the factory that fromSetting returns for the modules when it is not null, and otherwise
     * falls back to the implementation backed by Google Play services availability.
     */
    private fun createLoader(): SplitInstallerFactory {
        return StoreSplitInstallerFactory.fromSetting(modules) ?: SplitInstallerFactoryImpl(
            GoogleApiAvailability.getInstance(),
            modules
        )
    }

    /**
     * createLoader runs twice here, once inside createRegistry and once for the installer itself,
     * and the context is passed on as given rather than reduced to the application context.
     */
    fun createModuleManager(context: Context): DynamicModuleInstaller =
        DynamicModuleInstaller(
            context,
            defaultPolicy,
            createRegistry(),
            createLoader(),
            createCache()
        )

    fun createController(context: Context): PendingModuleInstaller =
        PendingModuleInstaller(
            createModuleManager(context),
            modules,
            createStorage(context)
        )

    fun createRegistry(): DynamicModuleBootstrapper =
        DynamicModuleBootstrapper(modules, defaultPolicy, createLoader())


    fun initialize(
        context: Context
    ) = storeController(context)
    private val defaultPolicy: DynamicModuleConfigurator
        get() = DynamicModuleConfigurator
}
