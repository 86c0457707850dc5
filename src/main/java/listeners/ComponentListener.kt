package listeners

import com.quanerex.android.mivitra.core.action.ActionBatchExecutor
import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.action.JsResultsListener

internal data class ComponentListener(
    val startUpExecuteListener: List<ActionBatchExecutor> = emptyList(),
    val startUpFailedListener: List<JsResultsListener> = emptyList(),
    val commandExecuteListener: List<ActionExecutor> = emptyList(),
    val commandFailedListener: List<ActionCallback> = emptyList(),
    val commandResultListener: List<CommandResultListener> = emptyList()
) {

    /**
     * Concatenates each list with this instance's entries first and keeps duplicates. Neither
     * operand changes. Merging with a default-constructed instance yields equal lists.
     */
    fun merge(listener: ComponentListener) = ComponentListener(
        startUpExecuteListener + listener.startUpExecuteListener,
        startUpFailedListener + listener.startUpFailedListener,
        commandExecuteListener + listener.commandExecuteListener,
        commandFailedListener + listener.commandFailedListener,
        commandResultListener + listener.commandResultListener
    )
}
