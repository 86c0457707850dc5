/*
 * Gets the App Set Id and its scope from Google Play Services and keeps them in memory and in
 * DrasavelStorageManager. Both values are loaded from storage at construction. startFetch starts a
 * thread that asks the AppSet client for the id. The completion callback runs on a single-thread
 * executor, stores the result and then notifies the listener given to setListener, after success
 * and failure alike.
 */
package com.quanerex.android.drasavel.storage

import android.content.Context
import android.util.Log
import app.session.AppSetIdListener
import com.quanerex.android.drasavel.utils.TrackingLogger
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Task
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppSetIdFetcher(private val context: android.content.Context) {

    private var appSetId: String? = null
    private var scope: Int? = null
    private var listener: AppSetIdListener? = null

    init {
        appSetId = DrasavelStorageManager.getAppSetId(context)
        scope = DrasavelStorageManager.getAppSetScope(context)
    }

    fun getAppSetId(): String? {
        // Reloads from storage when either value is missing, and an empty stored id is reported as
        // null.
        if (appSetId.isNullOrEmpty() || scope == null) {
            //try to get it from the persistent storage
            appSetId = DrasavelStorageManager.getAppSetId(context)
            scope = DrasavelStorageManager.getAppSetScope(context)
        }
        return if (appSetId.isNullOrEmpty()) null else appSetId
    }

    /**
     * Starts fetching the App Set Id in a different Thread
     */
    fun startFetch() {
        try {
            object : Thread() {
                override fun run() {
                    fetchAppSetId()
                }
            }.start()
        } catch (e: Exception) {
            Log.e("DRASAVEL", "Error launching thread to get set-app-id")
            TrackingLogger.logException("/app-set-id/error", e)
        }
    }

    fun getScope(): Int? {
        return scope
    }

    /**
     * Fetches the AppSetId for later use
     */
    private fun fetchAppSetId() {
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val client = AppSet.getClient(context.applicationContext)
        val task: Task<AppSetIdInfo> = client.getAppSetIdInfo()
        // The callback runs on this executor and shuts it down in finally, so the thread ends even
        // if handling throws.
        task.addOnCompleteListener(executor) {
            taskCompleted ->
            try {
                onAppSetIdComplete(taskCompleted)
            } finally {
                executor.shutdown()
            }
        }
    }

    private fun onAppSetIdComplete(taskCompleted: Task<AppSetIdInfo>) {
        if (taskCompleted.isSuccessful) {
            // The id is saved as received, while the scope is saved only through the null check
            // below.
            appSetId = taskCompleted.result.id
            scope = taskCompleted.result.scope
            DrasavelStorageManager.saveAppSetId(context, appSetId)
            scope?.let {
                DrasavelStorageManager.saveAppSetScope(context, it)
            }
        } else {
            Log.e("DRASAVEL", "Error getting set-app-id")
            val e = taskCompleted.exception
            if (e != null) {
                TrackingLogger.logException("/app-set-id/error", e)
            }
        }
        // The listener runs on the executor thread; if setListener was not called before
        // completion, no one is notified.
        listener?.onFinished()
    }

    fun setListener(listener: AppSetIdListener?) {
        this.listener = listener
    }
}
