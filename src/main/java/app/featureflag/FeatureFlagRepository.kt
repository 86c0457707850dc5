/*
 * Contract for feature flags drawn from a live source, a local cache and one selected search flag.
 * Reads return Result2, while writes return nothing.
 */
package app.featureflag

import app.featureflags.FeatureFlag
import core.result2.Result2

internal interface FeatureFlagRepository {
    fun getFlags(): Result2<List<FeatureFlag>>
    fun searchFlags(query: String): Result2<List<FeatureFlag>>
    fun getCachedFlags(): Result2<List<FeatureFlag>>
    fun addFlag(featureFlag: FeatureFlag)
    fun setSearchFlag(featureFlag: FeatureFlag)
    fun removeFlag(featureFlag: FeatureFlag)
    fun clearSearchFlag()
    fun getSearchFlag(): Result2<FeatureFlag>
}
