/*
 * Keeps two separate LiveData streams, the full flag list and the latest search results, each
 * filled from the repository only when asked. Toggling a flag hands it to the repository as the
 * search flag and changes neither stream.
 */
package featureflags.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.featureflag.FeatureFlagRepository
import app.featureflags.FeatureFlag
import core.result2.Result2

internal class FeatureFlagSearchViewModel(private val repository: FeatureFlagRepository) : ViewModel() {

    private val allFlags = MutableLiveData<Result2<List<FeatureFlag>>>()
    fun getAllFlags(): LiveData<Result2<List<FeatureFlag>>> = allFlags

    private val searchResults = MutableLiveData<Result2<List<FeatureFlag>>>()
    fun getSearchResults(): LiveData<Result2<List<FeatureFlag>>> = searchResults

    /**
     * LiveData's value setter must be called on the main thread, and observers get the list at
     * once.
     */
    fun loadAllFlags() {
        allFlags.value = repository.getFlags()
        repository.getFlags()
    }

    /**
     * Each call replaces the earlier results, and the query goes to the repository unchanged.
     */
    fun search(query: String) {
        searchResults.value = repository.searchFlags(query)
    }

    fun toggleFlag(featureFlag: FeatureFlag) {
        repository.setSearchFlag(featureFlag)
    }

}
