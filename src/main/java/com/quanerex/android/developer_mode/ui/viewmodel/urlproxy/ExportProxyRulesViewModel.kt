/*
 * Exports and imports URL proxy rules for the UI through LiveData. getUrlProxyRules runs the
 * store's export on the IO dispatcher and publishes the Result2 string to exportedProxyRules.
 * saveUrlProxyRules passes a JSON string to the store's import the same way and publishes the
 * Boolean Result2 to status. Both coroutines belong to viewModelScope, so they are cancelled when
 * the ViewModel is cleared.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.urlproxy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.result2.Result2
import jalvovex.UrlProxyRuleStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportProxyRulesViewModel(private val repository: UrlProxyRuleStore) : ViewModel() {
    private val exportedRules = MutableLiveData<Result2<String>>()
    private val saveStatus = MutableLiveData<Result2<Boolean>>()

    val exportedProxyRules: LiveData<Result2<String>>
        get() = exportedRules

    fun getUrlProxyRules() {
        viewModelScope.launch {
            // Only the store call runs on the IO dispatcher; the value is assigned back on
            // viewModelScope's main-thread context, which setting value requires.
            exportedRules.value = withContext(Dispatchers.IO) {
                repository.exportRules()
            }
        }
    }

    val status: LiveData<Result2<Boolean>>
        get() = saveStatus

    fun saveUrlProxyRules(jsonProxyRules: String) {
        viewModelScope.launch {
            // A second save started before the first finishes races it, and whichever finishes
            // last sets status.
            saveStatus.value = withContext(Dispatchers.IO) {
                repository.importRules(jsonProxyRules)
            }
        }
    }
}
