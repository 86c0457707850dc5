/*
 * Registers an intent contract with the activity's result registry under a time-based key and
 * relays each result into a shared flow on the activity's lifecycle scope. Callers launch an
 * intent, then suspend in awaitResult for the next result. register must run first, because launch
 * does nothing while no launcher is held; after unregister, launches are ignored again.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity

import app.activityresult.IntentResultContract
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class ActivityResultProviderImpl(
    private val activity: FragmentActivity
) : IntentLauncher {
    private var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * There is no replay, so a result emitted while nobody is collecting is lost, and awaitResult
     * only receives results emitted after it starts collecting.
     */
    private val mutableResults = MutableSharedFlow<ActivityResult>()
    private val results: SharedFlow<ActivityResult> = mutableResults

    fun register() {
        val requestKey = generateRequestKey()
        launcher = activity.activityResultRegistry.register(requestKey, IntentResultContract()) { result ->
            activity.lifecycleScope.launch {
                mutableResults.emit(result)
            }
        }
    }

    fun unregister() {
        launcher?.unregister()
        launcher = null
    }

    override fun launch(intent: Intent) {
        launcher?.launch(intent)
    }

    override suspend fun awaitResult(): ActivityResult {
        return results.first()
    }

    private fun generateRequestKey(): String {
        return "activity_rq#${System.currentTimeMillis()}"
    }

    companion object
}
