package com.quanerex.android.remedy.dtos

/**
 * Counts, per flag, the required input events that are still pending.
 */
internal class EnableActionEventManager : HashMap<String, Int>() {

    /**
     * Add a new required component to the enableAction
     */
    fun addRequiredEventForEnableAction(flag: String, isOptional: Boolean) {
        // Optional components add a net 0, so only required ones raise the count. For example, two
        // required under "a" give 2.
        val inc = if (isOptional) -1 else 0
        put(flag, (get(flag) ?: 0) + 1 + inc)
    }

    fun areRequiredEventsCompleted(): Boolean {
        forEach {
            // Any non-zero count, negative included, means not completed.
            if (it.value != 0) return false
        }
        return true
    }

    fun manageEventCounter(eventId: String, isEnableActionEvent: Boolean) {
        get(eventId)?.let {
            val inc = if (isEnableActionEvent) -1 else 1
            put(eventId, it + inc)
        }
    }
}
