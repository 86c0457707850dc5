/*
 * On each developer mode event, reads whether staging deeplinks are enabled and switches the
 * internal deeplinks manager's scope to "test" or "production" to match. The scope change runs in
 * the injected coroutine scope's context. Its success or failure is posted back on the event bus
 * as a Bundle holding a text message. As with the debug view feature, subscription happens in the
 * constructor.
 */
package com.quanerex.android.developer_mode.webviewconfig

import android.content.Context
import android.os.Bundle
import app.events2.EventBus
import app.events2.EventSubscriber
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager
import com.quanerex.android.mivitra.page.deafultqueryparams.model.ScopeChangeResult
import devmode.storage.DeveloperModeStorage
import developermode.DeveloperModeChecker
import developermode.StagingSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webkit.config.WebKitConfigStore

class InternalDeeplinksEnvironmentFeature(
    private val context: Context,
    private val internalDeeplinksManager: InternalDeeplinksManager,
    private val coroutineScope: CoroutineScope
) : EventSubscriber {

    init {
        EventBus.register(WEB_VIEW_CONFIG_EVENT_CLASS_NAME, this)
        EventBus.register(INTERNAL_DEEPLINKS_ENV_EVENT_CONDITION, this)
    }

    /**
     * Listeners of the results key read the text under "Result message".
     */
    private fun sendResult(message: String) {
        val result = Bundle()
        result.putString(RESULT_MESSAGE_KEY, message)
        EventBus.post(WEB_VIEW_CONFIG_EVENT_RESULTS_CLASS_NAME, result)
    }

    private fun createFeature(): StagingSetting {
        val storage = DeveloperModeStorage(context)
        val configPreferences = context.getSharedPreferences(DEVELOPER_MODE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val config = WebKitConfigStore(configPreferences)
        return DeveloperModeChecker(storage, config)
    }

    private suspend fun updateInternalDeeplinksScope(scope: String) {
        // Runs changeScope on the injected scope's dispatcher, which the installer sets to IO. The
        // calling coroutine suspends until changeScope returns.
        val result = withContext(coroutineScope.coroutineContext) {
            internalDeeplinksManager.changeScope(scope)
        }
        // Each of the two outcomes posts its own message. For example, when staging is enabled and
        // the change succeeds, the message is "Scope successfully changed to test".
        when (result) {
            ScopeChangeResult.SUCCESS -> sendResult("Scope successfully changed to $scope")
            ScopeChangeResult.FAILURE -> sendResult("Scope could not be changed to $scope")
        }
    }

    override fun onEvent(bundle: Bundle) {
        // The flag is read synchronously on the thread that delivers the event, before the
        // coroutine starts. The launch on Main means that sendResult posts from the main thread.
        val isStagingEnabled = createFeature().isDeepLinksEnabled()
        CoroutineScope(Dispatchers.Main).launch {
            if (isStagingEnabled) {
                updateInternalDeeplinksScope(TEST)
            } else {
                updateInternalDeeplinksScope(PRODUCTION)
            }
        }
    }

    private companion object {
        private const val WEB_VIEW_CONFIG_EVENT_CLASS_NAME: String = "Developer Mode"
        private const val WEB_VIEW_CONFIG_EVENT_RESULTS_CLASS_NAME: String = "WebView Config event result"
        private const val INTERNAL_DEEPLINKS_ENV_EVENT_CONDITION = "Internal Deeplinks Config Environment"
        private const val RESULT_MESSAGE_KEY = "Result message"
        private const val DEVELOPER_MODE_PREFERENCES_NAME = "DeveloperMode"
        private const val PRODUCTION = "production"
        private const val TEST = "test"
    }
}
