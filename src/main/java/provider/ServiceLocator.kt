/*
 * Builds developer-mode collaborators from one stored Android Context. The shake handler gets a
 * repository assembled from three storage helpers, and the feature checker reads developer-mode
 * storage directly. setContext must run before any factory method, because every getter reads the
 * lateinit context and would throw while it is unset.
 */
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
    private lateinit var context: Context
    /**
     * Each of these properties has a custom getter, so every access builds a fresh instance and
     * nothing is cached between factory calls.
     */
    private val developerModeStorage: DeveloperModeStorage get() = DeveloperModeStorage(context)
    private val firstLaunchStorage: FirstLaunchStorage get() = FirstLaunchStorage(context)
    private val rowDescriber: DeveloperModeRowDescriber get() = DeveloperModeRowDescriber(context)
    private val developerModeRepository: DeveloperModeRepository
        get() = DeveloperModeRepositoryImpl(developerModeStorage, firstLaunchStorage, rowDescriber)

    fun createDeveloperModeHandler(): DeveloperModeHandler = DeveloperModeShakePresenter(developerModeRepository)

    fun createFeatureChecker(): DeveloperModeChecker = DeveloperModeChecker(developerModeStorage)

    fun setContext(context: Context) {
        this.context = context
    }

    fun getFeatures(): Set<DeveloperModeFeature> = DeveloperModeRegistry.getFeatures()
}
