/*
 * Publishes the repository's single search flag through LiveData and passes overrides and resets
 * on to the repository. The LiveData stays empty until loadFeatureFlags runs, and neither
 * overriding nor resetting publishes again, so callers must reload to see a change.
 */
package featureflags.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.featureflag.FeatureFlagRepository
import app.featureflags.FeatureFlag
import core.result2.Result2

internal class FeatureFlagSettingsViewModel(private val featureFlagsRepository: FeatureFlagRepository) : ViewModel() {

    private val featureFlagsLiveData = MutableLiveData<Result2<FeatureFlag>>()

    /**
     * The repository is read and the value set in one call, so this must run on the main thread.
     */
    private fun postFeatureFlags() {
        featureFlagsLiveData.value = featureFlagsRepository.getSearchFlag()
    }

    fun overrideFeatureFlag(featureFlag: FeatureFlag) {
        featureFlagsRepository.addFlag(featureFlag)
    }

    fun resetFeatureFlags() {
        featureFlagsRepository.clearSearchFlag()
    }

    fun getFeatureFlags(): LiveData<Result2<FeatureFlag>> = featureFlagsLiveData

    fun loadFeatureFlags() {
        postFeatureFlags()
    }

}
