/*
 * Decides a yes-or-no behaviour such as enabled or visible. The behaviour picks a condition from a
 * per-call map, and that condition's function from the constructor map gives the answer.
 */
package com.quanerex.android.remedy.models

import com.quanerex.android.remedy.dtos.types.Behaviours
import com.quanerex.android.remedy.dtos.types.Conditions

class BehaviourEvaluator(initialConditions: HashMap<Conditions, () -> Boolean>) {

    private val conditions: Map<Conditions, () -> Boolean> = initialConditions

    fun evaluate(behaviourKey: Behaviours, conditionalBehaviour: HashMap<Behaviours, Conditions>?, defaultValue: Boolean): Boolean {
        // An empty string never matches a condition, so the default value is used
        var conditionKey: Any = ""
        conditionalBehaviour?.get(behaviourKey)?.let { key ->
            conditionKey = key
        }

        // If ENABLED maps to HAS_ITEMS and HAS_ITEMS has a function, that function runs on every
        // call. With no entry at either step, defaultValue is returned.
        return conditions[conditionKey]?.invoke() ?: defaultValue
    }
}
