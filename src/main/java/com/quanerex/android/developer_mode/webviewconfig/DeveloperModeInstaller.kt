package com.quanerex.android.developer_mode.webviewconfig

import android.content.Context
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * This class registers all the listeners for the events triggered on the change of the feature flag in Developer Mode
 */
object DeveloperModeInstaller {
    fun start(context: Context) {
        // Constructing each feature is enough, because each registers itself with EventBus in its
        // init. SupervisorJob keeps one failed child from cancelling the scope.
        InternalDeeplinksEnvironmentFeature(
            context,
            InternalDeeplinksManager(context),
            CoroutineScope(SupervisorJob() + Dispatchers.IO)
        )
        DebugViewEnvironmentFeature(context)
    }
}
