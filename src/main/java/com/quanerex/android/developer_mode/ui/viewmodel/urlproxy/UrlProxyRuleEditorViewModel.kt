/*
 * Holds the editing state for one URL proxy rule: a loaded rule and a working list of actions,
 * both exposed as LiveData. The action edits change the list returned by currentActions and then
 * reassign it so observers fire. updateRule and createRule build a UrlProxyRule from the form
 * fields plus that list and hand it to the store synchronously on the calling thread. If no
 * actions were ever set or added, the saved rule gets an empty list.
 */
package com.quanerex.android.developer_mode.ui.viewmodel.urlproxy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import core.result2.Result2
import jalvovex.UrlProxyRuleStore

class UrlProxyRuleEditorViewModel(private val urlProxyRulesRepository: UrlProxyRuleStore) : ViewModel() {

    private val rule = MutableLiveData<Result2<UrlProxyRule>>()
    private val actions = MutableLiveData<MutableList<Action>>()

    fun addAction(action: Action) {
        // currentActions returns the stored list itself, so the change happens in place and the
        // reassignment below is what notifies observers; on first use it stores the new empty
        // list.
        val list = currentActions
        list.add(action)
        actions.value = list
    }

    fun setActions(actions: MutableList<Action>) {
        this.actions.value = actions
    }

    fun updateRule(
        conditionHost: String,
        conditionPath: String,
        conditionQuery: String,
        name: String,
        originalUrlName: String,
        enabled: Boolean
    ) {
        urlProxyRulesRepository.updateUrlProxyRule(
            UrlProxyRule(name, conditionHost, conditionPath, conditionQuery, enabled, currentActions),
            originalUrlName
        )
    }

    fun createRule(originalHost: String, originalPath: String, conditionQuery: String, name: String) {
        // A new rule is always created disabled.
        urlProxyRulesRepository.addRule(
            UrlProxyRule(name, originalHost, originalPath, conditionQuery, false, currentActions)
        )
    }

    fun removeAction(position: Int) {
        val list = currentActions
        // removeAt throws IndexOutOfBoundsException unless position is from 0 to size minus 1; the
        // same holds for the set in updateAction.
        list.removeAt(position)
        actions.value = list
    }

    fun loadRule(ruleName: String) {
        // Reads the store synchronously on the calling thread and publishes the Result2 as it is,
        // success or failure.
        rule.value = urlProxyRulesRepository.getRule(ruleName)
    }

    fun updateAction(action: Action, position: Int) {
        val list = currentActions
        list[position] = action
        actions.value = list
    }

    val observableRule: LiveData<Result2<UrlProxyRule>>
        get() = rule

    // The stored action list, or a new empty one when none has been set yet.
    val currentActions: MutableList<Action>
        get() = actions.value ?: ArrayList()

    val observableActions: LiveData<MutableList<Action>>
        get() = actions
}
