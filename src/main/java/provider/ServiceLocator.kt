package provider

import android.content.Context
import app.developermode2.DeveloperModeChecker
import devmode.DeveloperModeFeature
import devmode.DeveloperModeHandler
import devmode.DeveloperModeRegistry
import devmode.DeveloperModeShakePresenter
import app.devmode.DeveloperModeRepository
import app.devmode.DeveloperModeRepositoryImpl
import devmode.storage.DeveloperModeRowDescriber
import devmode.storage.DeveloperModeStorage
import devmode.storage.FirstLaunchStorage

internal object ServiceLocator {
    /**
     * setContext must run before any create method, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * These getters build a new instance on every access, so each created component gets its own
     * storage objects.
     */
    private val contextStore: DeveloperModeStorage get() = DeveloperModeStorage(context)
    private val provider: FirstLaunchStorage get() = FirstLaunchStorage(context)
    private val preferenceStore: DeveloperModeRowDescriber get() = DeveloperModeRowDescriber(context)
    private val urlProxy: DeveloperModeRepository
        get() = DeveloperModeRepositoryImpl(contextStore, provider, preferenceStore)

    fun createUrlProxyComponent(): DeveloperModeHandler = DeveloperModeShakePresenter(urlProxy)

    fun createFeatureChecker(): DeveloperModeChecker = DeveloperModeChecker(contextStore)

    fun setContext(context: Context) {
        this.context = context
    }

    fun getFeatures(): Set<DeveloperModeFeature> = DeveloperModeRegistry.getFeatures()
}
