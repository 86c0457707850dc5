/*
 * Implements the feature-flag contract over three stores: KeepniteFlagSource for all flags and
 * searches, DeveloperFlagStore for flags saved locally, and SelectedFlagHolder for one chosen
 * search flag. Every read wraps its result in Result2 and turns an empty list or a null selection
 * into a Failure with its own ErrorKind. Writes go straight to the matching store and return
 * nothing.
 */
package app.featureflag

import app.featureflags.FeatureFlag
import core.result2.ErrorKind
import core.result2.Result2
import devtools.flags.DeveloperFlagStore
import devtools.flags.KeepniteFlagSource
import devtools.flags.SelectedFlagHolder

internal class FeatureFlagRepositoryImpl(
    private val cachedFeatureFlagDataSource: DeveloperFlagStore,
    private val igniteDataSource: KeepniteFlagSource,
    private val searchCache: SelectedFlagHolder
) : FeatureFlagRepository {

    override fun getFlags(): Result2<List<FeatureFlag>> {
        val allFlags = igniteDataSource.getFeatureFlags()
        return if (allFlags.isEmpty())
            Result2.Failure(ErrorKind.EmptyFeatureFlags)
        else
            Result2.Success(allFlags)
    }

    override fun searchFlags(query: String): Result2<List<FeatureFlag>> {
        val allFlags = igniteDataSource.getFeatureFlags()
        // contains is case-sensitive, so the query "dark" does not match "DarkMode". An empty
        // query matches every flag and therefore returns Success whenever any flags exist.
        val matchingFlags = allFlags.filter { it.name.contains(query) }
        return if (matchingFlags.isEmpty())
            Result2.Failure(ErrorKind.NoSearchResults)
        else
            Result2.Success(matchingFlags)
    }

    override fun getCachedFlags(): Result2<List<FeatureFlag>> {
        // Only the stored map's values are returned; the keys are dropped.
        val flags = cachedFeatureFlagDataSource.getFlags().values.toList()
        return if (flags.isEmpty())
            Result2.Failure(ErrorKind.NoCachedFeatureFlags)
        else
            Result2.Success(flags)
    }

    override fun addFlag(featureFlag: FeatureFlag) {
        cachedFeatureFlagDataSource.saveFeatureFlag(featureFlag)
    }

    override fun setSearchFlag(featureFlag: FeatureFlag) {
        searchCache.selectedFlag = featureFlag
    }

    override fun removeFlag(featureFlag: FeatureFlag) {
        cachedFeatureFlagDataSource.removeFeatureFlag(featureFlag)
    }

    override fun clearSearchFlag() {
        // After clearing, getSearchFlag returns the NoSearchFlag failure until a flag is set
        // again.
        searchCache.selectedFlag = null
    }

    override fun getSearchFlag(): Result2<FeatureFlag> {
        val selectedFlag = searchCache.selectedFlag
        return if (selectedFlag == null)
            Result2.Failure(ErrorKind.NoSearchFlag)
        else
            Result2.Success(selectedFlag)
    }
}
