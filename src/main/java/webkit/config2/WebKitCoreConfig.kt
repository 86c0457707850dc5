package webkit.config2

import com.quanerex.android.mivitra.core.action.ActionBatchExecutor
import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.JsResultsListener
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import webview.interceptors.WebViewInterceptors

/**
 * Aggregate configuration produced by WebKitCoreConfigBuilder.
 */
data class WebKitCoreConfig(
    val userAgent: String,
    val isFileAccessAllowed: Boolean,
    val interceptors: WebViewInterceptors,
    val webKitNativeApi: WebViewActionContext,
    val nativeActions: MutableList<JsAction<WebViewActionContext>>,
    val startupExecuteListener: MutableList<ActionBatchExecutor>,
    val commandExecuteListener: MutableList<ActionExecutor>,
    val fileChooserLauncher: FileChooserLauncher?,
    val javascriptConsoleLogger: ConsoleMessageListener?,
    val isWideViewPortEnabled: Boolean?,
    val commandResultListeners: MutableList<CommandResultListener>,
    val commandFailedListeners: MutableList<ActionCallback>,
    val startupFailedListener: MutableList<JsResultsListener>,
    val executionContext: WebkitExecutionContext?,
)
