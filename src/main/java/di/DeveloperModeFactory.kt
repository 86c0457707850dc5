/*
 * Builds the developer mode repository from context-backed parts: each private helper makes one
 * storage or describer from the shared context, and the public method hands all three to
 * DeveloperModeRepositoryImpl.
 */
package di

import android.content.Context
import app.devmode.DeveloperModeRepository
import app.devmode.DeveloperModeRepositoryImpl
import devmode.storage.DeveloperModeRowDescriber
import devmode.storage.DeveloperModeStorage
import devmode.storage.FirstLaunchStorage

/**
 * Only the context is kept, and nothing built here is cached between calls.
 */
internal class DeveloperModeFactory(private val context: Context) {

    private fun createDeveloperModeStorage(): DeveloperModeStorage = DeveloperModeStorage(context)

    private fun createRowDescriber(): DeveloperModeRowDescriber = DeveloperModeRowDescriber(context)

    private fun createFirstLaunchStorage(): FirstLaunchStorage = FirstLaunchStorage(context)

    /**
     * Each call builds a fresh repository over new storage objects, in order: storage,
     * first-launch storage, row describer.
     */
    fun createDeveloperModeRepository(): DeveloperModeRepository =
        DeveloperModeRepositoryImpl(createDeveloperModeStorage(), createFirstLaunchStorage(), createRowDescriber())
}
