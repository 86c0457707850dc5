/*
 * Counts, per button id, the required checkboxes that are still unchecked, and a button counts as
 * enabled when its count is zero or less. addRequiredButton builds the counts, shouldEnableButton
 * updates them as boxes toggle, and getCurrentValue reads a count without changing it.
 */
package com.quanerex.android.remedy.dtos

class CheckboxMap : HashMap<String, Int>() {

    /**
     * A checked box adds 1 and -1, so it only ensures the key exists, while each unchecked box
     * adds one.
     */
    fun addRequiredButton(buttonId: String?, isCheckedToParam: Boolean = false) {
        if (buttonId.isNullOrEmpty()) return
        val isChecked = if (isCheckedToParam) {
            -1
        } else {
            0
        }
        put(buttonId, (this[buttonId] ?: 0) + 1 + isChecked)
    }

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: Int): Boolean {
        return super.containsValue(value)
    }

    fun getCurrentValue(target: String?): Boolean {
        if (target.isNullOrEmpty()) {
            return true
        }
        return (this[target] ?: 0) <= 0
    }

    override fun remove(key: String, value: Int): Boolean {
        return super.remove(key, value)
    }

    fun shouldEnableButton(buttonId: String?, status: Boolean): Boolean {
        if (buttonId.isNullOrEmpty()) return true
        val checkedMessage = if (status) {
            -1
        } else {
            1
        }
        // Checking subtracts one and unchecking adds one. For example, two unchecked boxes give 2,
        // and checking both brings the count to 0 and returns true. An id not yet present starts
        // at 1 if unchecked and at 0 if checked.
        put(buttonId, this[buttonId]?.plus(checkedMessage) ?: if (!status) 1 else 0)
        return (this[buttonId] ?: 0) <= 0
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Int>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<Int>
        get() = super.values
}
