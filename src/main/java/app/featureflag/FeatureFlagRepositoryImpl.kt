package app.featureflag

import app.featureflags.FeatureFlag
import core.result2.ErrorKind
import core.result.DataResult
import devtools.flags.DeveloperFlagStore
import devtools.flags.KeepniteFlagSource
import devtools.flags.SelectedFlagHolder

/**
 * Reads every flag from one source, saved flags from the developer store, and the selected flag
 * from the holder.
 */
class FeatureFlagRepositoryImpl(
    private val cachedFeatureFlagDataSource: DeveloperFlagStore,
    private val igniteDataSource: KeepniteFlagSource,
    private val searchCache: SelectedFlagHolder
) : FeatureFlagRepository {

    override fun getFlags(): DataResult<List<FeatureFlag>> {
        val allFlags = igniteDataSource.getFeatureFlags()
        // An empty list becomes a Failure, so a Success always carries at least one flag.
        return if (allFlags.isEmpty())
            DataResult.Failure(ErrorKind.EmptyFeatureFlags)
        else
            DataResult.Success(allFlags)
    }

    override fun searchFlags(query: String): DataResult<List<FeatureFlag>> {
        val allFlags = igniteDataSource.getFeatureFlags()
        // Matching is a case-sensitive substring test on the name, and an empty query matches
        // every flag.
        val matchingFlags = allFlags.filter { it.name.contains(query) }
        return if (matchingFlags.isEmpty())
            DataResult.Failure(ErrorKind.NoSearchResults)
        else
            DataResult.Success(matchingFlags)
    }

    override fun getCachedFlags(): DataResult<List<FeatureFlag>> {
        // The order follows the value order of the store's map.
        val flags = cachedFeatureFlagDataSource.flags.values.toList()
        return if (flags.isEmpty())
            DataResult.Failure(ErrorKind.NoCachedFeatureFlags)
        else
            DataResult.Success(flags)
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
        // After clearing, getSearchFlag returns a NoSearchFlag failure.
        searchCache.selectedFlag = null
    }

    override fun getSearchFlag(): DataResult<FeatureFlag> {
        val selectedFlag = searchCache.selectedFlag
        return if (selectedFlag == null)
            DataResult.Failure(ErrorKind.NoSearchFlag)
        else
            DataResult.Success(selectedFlag)
    }
}
