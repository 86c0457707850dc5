/*
 * Routes requests from JavaScript to registered native actions and tells listeners around each
 * run. Single commands use actions flagged BIT_TWO and return their result. Startup batches use
 * BIT_ONE actions and report only failures. Actions always run against the current api, and
 * listener calls made through scope?.launch are not awaited and are skipped when the scope is
 * null.
 */
package com.quanerex.android.mivitra.core.action

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.message.JsResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This class is to manage Actions from JS commands to native implementation.
 */
class NativeActionEngine<T : WebViewActionContext>(private var api: T, scope: CoroutineScope) {
    // Held weakly so the engine does not keep the owner's scope alive
    private val scope: CoroutineScope? by ErrorMappers.of(scope)

    private var actions = listOf<JsAction<in T>>()
    private var listeners = NativeActionListeners()

    private fun buildActionNotFoundResult(request: NativeActionRequest): JsResult {
        val callbackError = HashMap<String, String>()
        // For example, an unmatched request for "share" returns the error map {"Error": "share
        // action was not found"}.
        callbackError["Error"] = "${request.action} action was not found"
        return JsResult {
            setError(callbackError)
        }
    }

    private fun notifyBeforeCommand(request: NativeActionRequest) {
        listeners.commandFailedListeners.forEach { it.onAction(request) }
    }

    private fun notifyResultListeners(results: Map<String, JsResult>) {
        listeners.startupFailedListeners.forEach { it.onResults(results) }
    }

    suspend fun executeCommand(request: NativeActionRequest): JsResult? {
        // List of executeCommand Actions
        val executeActions = actions.filter { it.executionMode == ActionFlags.BIT_TWO }
        // When several actions share a name, the earliest added one wins.
        val action = executeActions.firstOrNull { it.action == request.action }

        if (action == null) {
            notifyBeforeCommand(request)
            return buildActionNotFoundResult(request)
        }

        // This is launched rather than awaited, so these listeners may run alongside or after the
        // action.
        launchCommandExecuteListeners(request)
        val result = action.run(request, api)
        result?.let { launchCommandResultListeners(action.action, it) }

        return result
    }

    suspend fun executeStartup(requests: List<NativeActionRequest>) {
        // List of routines to be executed on webview startup
        val startupIdentifier = { action: JsAction<*> -> action.executionMode == ActionFlags.BIT_ONE }
        // associateBy keeps the last registered action for a duplicated name, unlike
        // executeCommand, which takes the first.
        val executeActions = actions.filter(startupIdentifier).associateBy { it.action }

        val results = mutableListOf<Pair<String, JsResult>>()

        // Requests with no matching startup action are dropped without any error result.
        val filteredRequests = requests.filter { executeActions.containsKey(it.action) }

        filteredRequests.forEach { request ->
            val actionResult = executeActions[request.action]?.run(request, api)
            // If the Action succeeded we are not really interested in tracking it
            if (actionResult != null && !actionResult.isSuccess) {
                // Requests run one at a time in list order, and a repeated action name keeps only
                // its last failure once the list becomes a map.
                results.add(request.action to actionResult)
            }
        }

        // Startup listeners receive the full request list, including requests that matched no
        // action.
        launchStartupExecuteListeners(requests)

        // This is called even when nothing failed, in which case the map is empty.
        notifyResultListeners(results.toMap())
    }

    /**
     * A null api is ignored and the previous one stays in use.
     */
    fun setApi(newApi: T?) = newApi?.let { api = it }

    private fun launchCommandExecuteListeners(request: NativeActionRequest) = scope?.launch {
        listeners.commandListeners.forEach {
            it.execute(request)
        }
    }

    private fun launchCommandResultListeners(action: String, result: JsResult) = scope?.launch {
        listeners.commandResultListeners.forEach {
            it.onCommandResult(action, result)
        }
    }

    private fun launchStartupExecuteListeners(requestList: List<NativeActionRequest>) =
        scope?.launch {
            listeners.startupListeners.forEach {
                it.executeAll(requestList)
            }
        }

    fun clearListeners() {
        listeners.clearAll()
    }

    fun addListeners(listeners: NativeActionListeners) {
        this.listeners.addAllListeners(listeners)
    }

    /**
     *  Actions to be added to the JsHandler
     */
    fun addActions(nativeList: List<JsAction<in T>>) {
        // Appends rather than replaces, so registration order is kept, and that order decides
        // which duplicate executeCommand picks.
        actions = actions.plus(nativeList)
    }

    companion object
}
