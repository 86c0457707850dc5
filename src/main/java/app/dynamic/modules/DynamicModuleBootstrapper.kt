/*
 * Configures each dynamic module that is both installed and backed by a provider. collectProviders
 * reads installed module names from a newly created split install client and keeps the names
 * isModuleReady accepts. It pairs each kept name with its provider, and configureAll passes each
 * pair to the configurator in list order. isModuleReady requires a successful lookup, an installed
 * name and a non-null provider.
 */
package app.dynamic.modules

import android.content.Context
import app.result3.Result2
import app.result3.getOrNull
import com.quanerex.android.dynamic.core.DynamicModules
import com.quanerex.android.dynamic.models.DynamicModulesProviderModel
import dynamic.split.SplitInstallerFactory
import com.google.android.play.core.splitinstall.SplitInstallManager

class DynamicModuleBootstrapper(
    private val dynamicModules: DynamicModules,
    private val configuratorLoader: DynamicModuleConfigurator,
    private val installerService: SplitInstallerFactory,
) {

    private fun collectProviders(context: Context) = installedModules(context).installedModules
        .filter { isModuleReady(context, it) }
        .mapNotNull {
            dynamicModules.getModuleByName(it).getOrNull()?.run {
                // The filter above already required a non-null provider for this name, so this !!
                // relies on this second lookup matching the first one.
                DynamicModulesProviderModel(it, provider!!)
            }
        }

    fun configureAll(context: Context) = collectProviders(context)
        .forEach { configuratorLoader.configure(context, it) }

    fun isModuleReady(context: Context, module: String): Boolean {
        val dynamicModuleResult = dynamicModules.getModuleByName(module)
        val installedModules = installedModules(context)

        return dynamicModuleResult is Result2.Success &&
            installedModules.installedModules.contains(module) &&
            dynamicModuleResult.data.provider != null
    }

    /**
     * Each call creates a new client, and isModuleReady makes one for every module it checks.
     */
    private fun installedModules(context: Context): SplitInstallManager = installerService.createClient(context)
}
