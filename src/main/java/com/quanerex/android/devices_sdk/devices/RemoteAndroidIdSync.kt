package com.quanerex.android.devices_sdk.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import devices.androidid.AndroidIdStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class responsible to sync the android id with the apps.
 *
 * @param androidIdRepository persists the android id if obtained by other application.
 */
class RemoteAndroidIdSync(private val androidIdRepository: AndroidIdStore) {

    /**
     * Sends a sync broadcast to the other application while the android id is not synced yet.
     *
     * @param context from where the broadcast is sent.
     * @param write true if the broadcast is request to write the shared id; the local id is then marked as synced.
     * False if only a read is required without force writes.
     *
     */
    @Synchronized
    fun sync(context: Context, write: Boolean = false) {
        // Once the stored id is synced, no more broadcasts are sent for reads or writes. Calls are
        // serialized by @Synchronized.
        if (androidIdRepository.isSynced().not()) {
            if (write) {
                // Marks the stored id as synced before broadcasting, whether or not any other app
                // receives the request.
                androidIdRepository.saveModel(AndroidIdStore.Model(id = androidIdRepository.getId(), synced = true))
            }
            val ctx = context.applicationContext
            sendSyncBroadcast(ctx, write)
        }
    }

    /**
     * Requests a sync without writing the android id, same as calling sync with its default arguments.
     */
    fun requestSync(context: Context) = sync(context)

    private fun sendSyncBroadcast(context: Context, write: Boolean) {
        if (write) {
            sendWriteRequest(context)
            // Only the write path also sends the device broadcast; a read request does not.
            DeviceBroadcaster.sendDeviceBroadcast(context)
        } else sendReadRequest(context)
    }

    private fun sendWriteRequest(context: Context) {
        val writeCommand = Intent("com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_WRITE")
        // Setting the package limits delivery to that one app.
        writeCommand.setPackage(WalletPackageResolver.alternatePackageName(context))
        writeCommand.putExtra("com.quanerex.android.devices_sdk.devices.extra.android_id", androidIdRepository.getId())
        context.sendBroadcast(writeCommand)
    }

    private fun sendReadRequest(context: Context) {
        val readRequest = Intent("com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_READ_REQUEST")
        readRequest.setPackage(WalletPackageResolver.alternatePackageName(context))
        context.sendBroadcast(readRequest)
    }

    /**
     * The class that handles the broadcast to sync the android Id from another application.
     */
    class Handler(private val context: Context, private val androidIdRepository: AndroidIdStore) {
        /**
         * This method is triggered when a READ_REQUEST action is intercepted. If the android id is synced,
         * it sends the information.
         */
        suspend fun resolveReadRequest() {
            // Runs on the main dispatcher, so the repository check and the broadcasts happen on
            // the main thread.
            withContext(Dispatchers.Main) {
                if (androidIdRepository.isSynced()) {
                    sendReadResponse(context)
                    DeviceBroadcaster.sendDeviceBroadcast(context)
                }
            }
        }

        /**
         * This methods is triggered when a READ_RESPONSE action is intercepted. It will try to save the android id
         * in the [androidIdRepository] for reuse.
         *
         * @param extra Extra data to extract android id.
         */
        suspend fun resolveReadResponse(extra: Bundle?) =
            withContext(Dispatchers.IO) {
                // A missing bundle or extra returns null and saves nothing. Otherwise the received
                // id overwrites the stored one and marks it synced.
                val androidID = extra?.getString("com.quanerex.android.devices_sdk.devices.extra.android_id")
                if (androidID != null) androidIdRepository.saveModel(
                    AndroidIdStore.Model(
                        id = androidID,
                        synced = true
                    )
                ) else null
            }

        /**
         * Sends the id this app has stored, which the asking app saves through
         * resolveReadResponse.
         */
        private fun sendReadResponse(context: Context) {
            val readResponse = Intent("com.quanerex.android.devices_sdk.devices.action.SYNC_ANDROID_ID_READ_RESPONSE")
            readResponse.setPackage(WalletPackageResolver.alternatePackageName(context))
            readResponse.putExtra("com.quanerex.android.devices_sdk.devices.extra.android_id", androidIdRepository.getId())
            context.sendBroadcast(readResponse)
        }

        /**
         * This method is triggered when a WRITE_REQUEST action is intercepted. It will try to save the android id
         * in the [androidIdRepository] for reuse.
         *
         * @param extra Extra data to extract android id.
         */
        suspend fun resolveWriteRequest(extra: Bundle?) =
            withContext(Dispatchers.IO) {
                // Same rule as the read response: a received id overwrites the stored one, even if
                // this app was already synced.
                val androidID = extra?.getString("com.quanerex.android.devices_sdk.devices.extra.android_id")
                if (androidID != null) androidIdRepository.saveModel(
                    AndroidIdStore.Model(
                        id = androidID,
                        synced = true
                    )
                ) else null
            }
    }
}
