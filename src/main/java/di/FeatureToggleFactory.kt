package di

import android.content.Context
import app.devmode.DeveloperModeRepository
import app.devmode.DeveloperModeRepositoryImpl
import devmode.storage.DeveloperModeRowDescriber
import devmode.storage.DeveloperModeStorage
import devmode.storage.FirstLaunchStorage

internal class FeatureToggleFactory(private val context: Context) {

    private fun createCache(): DeveloperModeStorage = DeveloperModeStorage(context)

    private fun createApiClient(): DeveloperModeRowDescriber = DeveloperModeRowDescriber(context)

    private fun createFlagStore(): FirstLaunchStorage = FirstLaunchStorage(context)

    /**
     * Each call builds a fresh repository over new storage objects, in order: storage,
     * first-launch storage, row describer.
     */
    fun createRemoteSource(): DeveloperModeRepository =
        DeveloperModeRepositoryImpl(createCache(), createFlagStore(), createApiClient())
}
