/*
 * Keeps the repository's cached feature flags in LiveData for observers and passes single-flag
 * changes to the repository; the list updates only when loadFlags runs, not after enableFlag or
 * disableFlag.
 */
package featureflags.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.featureflag.FeatureFlagRepository
import app.featureflags.FeatureFlag
import core.result2.Result2

internal class FeatureFlagListViewModel(featuresFlagsRepository: FeatureFlagRepository) : ViewModel() {

    private val repository = featuresFlagsRepository
    private val flagsList = MutableLiveData<Result2<List<FeatureFlag>>>()

    fun loadFlags() {
        flagsList.setValue(repository.getCachedFlags())
    }

    fun getFlagsList(): LiveData<Result2<List<FeatureFlag>>> {
        return flagsList
    }

    /**
     * Enabling a flag removes it from the repository, and disabling adds it.
     */
    fun enableFlag(featureFlag: FeatureFlag) {
        repository.removeFlag(featureFlag)
    }

    fun disableFlag(featureFlag: FeatureFlag) {
        repository.addFlag(featureFlag)
    }

}
