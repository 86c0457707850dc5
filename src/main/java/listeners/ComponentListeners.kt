/*
 * Groups five lists of action callbacks that a component registers for start-up and command runs,
 * and merge combines two groups list by list into a new group.
 */
package listeners

import com.quanerex.android.mivitra.core.action.ActionBatchExecutor
import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.action.JsResultsListener

/**
 * Each list defaults to empty, so a caller sets only the kinds it needs. As a data class, its
 * equality, hashCode and copy cover all five lists in declaration order.
 */
data class ComponentListeners(
    val startUpExecuteListeners: List<ActionBatchExecutor> = emptyList(),
    val startUpFailedListeners: List<JsResultsListener> = emptyList(),
    val commandExecuteListeners: List<ActionExecutor> = emptyList(),
    val commandFailedListeners: List<ActionCallback> = emptyList(),
    val commandResultListeners: List<CommandResultListener> = emptyList()
) {

    /**
     * Concatenates each list with this instance's entries first and keeps duplicates. Neither
     * operand changes. Merging with a default-constructed instance yields equal lists.
     */
    fun merge(listener: ComponentListeners) = ComponentListeners(
        startUpExecuteListeners + listener.startUpExecuteListeners,
        startUpFailedListeners + listener.startUpFailedListeners,
        commandExecuteListeners + listener.commandExecuteListeners,
        commandFailedListeners + listener.commandFailedListeners,
        commandResultListeners + listener.commandResultListeners
    )
}
