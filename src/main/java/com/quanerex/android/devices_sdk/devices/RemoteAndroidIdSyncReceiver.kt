/*
 * Handles three Android ID sync broadcast actions by passing each to a RemoteAndroidIdSync.Handler
 * built over the shared repository. The work runs on the IO dispatcher, and
 * Dependencies.initialize must have run first because androidIdRepository is lateinit.
 */
package com.quanerex.android.devices_sdk.devices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanerex.android.devices_sdk.devices.di.Dependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RemoteAndroidIdSyncReceiver : BroadcastReceiver() {

    private val scope = CoroutineScope(SupervisorJob())

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets onReceive return while the coroutine runs, and the finally block must call
        // finish or the broadcast stays pending.
        val result = goAsync()

        scope.launch(Dispatchers.IO) {
            try {
                val handler = RemoteAndroidIdSync.Handler(
                        context,
                        Dependencies.instance.androidIdRepository
                )

                // Any other action falls through with no effect.
                when (intent.action) {
                    "com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_WRITE" -> handler.resolveWriteRequest(intent.extras)
                    "com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_READ_REQUEST" -> handler.resolveReadRequest()
                    "com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_READ_RESPONSE" -> handler.resolveReadResponse(intent.extras)
                }
            } finally {
                result.finish()
            }
        }
    }
}
