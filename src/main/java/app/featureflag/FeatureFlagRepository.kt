package app.featureflag

import app.featureflags.FeatureFlag
import core.result.DataResult

/**
 * The search flag is a single selected flag, kept apart from the cached flag list.
 */
interface FeatureFlagRepository {
    fun getFlags(): DataResult<List<FeatureFlag>>
    fun searchFlags(query: String): DataResult<List<FeatureFlag>>
    fun getCachedFlags(): DataResult<List<FeatureFlag>>
    fun addFlag(featureFlag: FeatureFlag)
    fun setSearchFlag(featureFlag: FeatureFlag)
    fun removeFlag(featureFlag: FeatureFlag)
    fun clearSearchFlag()
    fun getSearchFlag(): DataResult<FeatureFlag>
}
