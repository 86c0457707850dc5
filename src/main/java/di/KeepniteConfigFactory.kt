/*
 * Wires a FeatureFlagRepositoryImpl from a context-bound DeveloperFlagStore, a KeepniteFlagSource
 * over FeatureFlagChecker, and SelectedFlagHolder, creating a new store and source on every
 * createFeatureFlagRepository call.
 */
package di

import android.content.Context
import app.featureflag.FeatureFlagRepository
import app.featureflag.FeatureFlagRepositoryImpl
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import devtools.flags.DeveloperFlagStore
import devtools.flags.KeepniteFlagSource
import devtools.flags.SelectedFlagHolder

internal class KeepniteConfigFactory(private val context: Context) {

    /**
     * SelectedFlagHolder is an object, so every repository built here receives the same instance.
     */
    private fun createSelectedFlagHolder(): SelectedFlagHolder = SelectedFlagHolder

    private fun createFlagSource(): KeepniteFlagSource = KeepniteFlagSource(FeatureFlagChecker)

    private fun createLocalStore(): DeveloperFlagStore = DeveloperFlagStore(context)

    fun createFeatureFlagRepository(): FeatureFlagRepository =
        FeatureFlagRepositoryImpl(createLocalStore(), createFlagSource(), createSelectedFlagHolder())
}
