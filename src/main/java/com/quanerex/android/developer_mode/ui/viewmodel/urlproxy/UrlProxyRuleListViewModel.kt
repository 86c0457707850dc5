/*
 * Lists URL proxy rules for the UI. loadRules reads every rule from the store synchronously and
 * publishes the Result2 to urlProxyRules. deleteRule and saveRule write straight to the store
 * without reloading, so the published list changes only when loadRules runs again.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.urlproxy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import core.result2.Result2
import jalvovex.UrlProxyRuleStore

class UrlProxyRuleListViewModel(private val repository: UrlProxyRuleStore) : ViewModel() {

    private val rules = MutableLiveData<Result2<List<UrlProxyRule>>>()

    fun loadRules() {
        rules.value = repository.getAllRules()
    }

    val urlProxyRules: LiveData<Result2<List<UrlProxyRule>>>
        get() = rules

    fun deleteRule(urlProxyRule: UrlProxyRule) {
        repository.removeRule(urlProxyRule)
    }

    fun saveRule(urlProxyRule: UrlProxyRule) {
        // Only the rule is passed, unlike the editor's call, which also passes the original name.
        repository.updateUrlProxyRule(urlProxyRule)
    }
}
