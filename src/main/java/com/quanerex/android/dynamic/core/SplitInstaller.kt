/*
 * Wraps the Play Core SplitInstallManager as a request builder plus a reactive stream.
 * requestModule or requestModules collect not-yet-installed module names into a pending request.
 * installTask turns that request into a Flowable that starts the install and relays updates for
 * its own session as DynamicInstallState values. The stream ends on install, cancellation or
 * error. sessionId is shared with the cancellation helpers, which query the session states and
 * cancel matching downloading sessions.
 */
package com.quanerex.android.dynamic.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.dynamic.exceptions.AccessDeniedException
import com.quanerex.android.dynamic.exceptions.ActiveSessionLimitExceeded
import com.quanerex.android.dynamic.exceptions.InstallationFailedCodeErrorException
import com.quanerex.android.dynamic.exceptions.PlayCoreInternalError
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import app.dynamic.modules.SplitInstallExceptionMapper

class SplitInstaller(
    private val manager: SplitInstallManager,
    private val dynamicModules: DynamicModules,
    private val playCoreExceptionMapper: SplitInstallExceptionMapper = SplitInstallExceptionMapper()
) {

    private lateinit var listener: SplitInstallStateUpdatedListener
    /**
     * Stays null until a request adds modules, and is reset to null once installTask starts the
     * install.
     */
    private var pendingRequestBuilder: SplitInstallRequest.Builder? = null
    /**
     * Holds the session id returned by the last successful startInstall, and is reset to 0 when
     * starting fails.
     */
    private var sessionId: Int = 0

    fun requestModule(moduleName: String) = requestModules(listOf(moduleName))

    fun requestModules(moduleName: List<String>): SplitInstaller {
        val splitBuilder = pendingRequestBuilder ?: SplitInstallRequest.newBuilder()
        // If every name is already installed, nothing is added. For example, requestModule("a")
        // with "a" installed and no earlier request leaves the builder null, and installTask then
        // emits only Completed.
        if (manager.installedModules.containsAll(moduleName)) return this
        moduleName.forEach { splitBuilder.addModule(it) }

        pendingRequestBuilder = splitBuilder

        return this
    }

    @SuppressLint("LongLogTag")
    fun installTask(activity: Activity?, context: Context): Flowable<DynamicInstallState> {
        // Each subscription runs this block anew. With LATEST backpressure, only the newest
        // undelivered state is kept for a slow subscriber.
        return Flowable.create<DynamicInstallState>({ task ->
            var modules: List<String> = listOf()
            val splitRequestBuilder = pendingRequestBuilder

            // No pending request means there is nothing to download, so the stream reports
            // Completed at once.
            if (splitRequestBuilder == null) {
                task.onNext(DynamicInstallState.Completed)
                task.onComplete()
                return@create
            }

            listener = SplitInstallStateUpdatedListener { state ->
                modules = state.moduleNames()
                when {
                    task.isCancelled -> return@SplitInstallStateUpdatedListener
                    // SERVICE_DIED failures are dropped without ending the stream.
                    state.status() == SplitInstallSessionStatus.FAILED && state.errorCode() == SplitInstallErrorCode.SERVICE_DIED -> return@SplitInstallStateUpdatedListener
                    // Updates for other sessions are ignored; the id compared is the one stored by
                    // the startInstall success callback.
                    state.sessionId() == sessionId -> {
                        when (state.status()) {
                            SplitInstallSessionStatus.FAILED -> {
                                task.onError(InstallationFailedCodeErrorException(state.errorCode()))
                            }
                            SplitInstallSessionStatus.CANCELED -> {
                                task.onNext(DynamicInstallState.Cancelled)
                                task.onComplete()
                            }
                            SplitInstallSessionStatus.CANCELING -> task.onNext(DynamicInstallState.Canceling)
                            SplitInstallSessionStatus.DOWNLOADING -> task.onNext(DynamicInstallState.Downloading)
                            SplitInstallSessionStatus.DOWNLOADED -> {
                                val downloadBytes = state.bytesDownloaded()
                                task.onNext(DynamicInstallState.Downloaded(downloadBytes))
                            }
                            SplitInstallSessionStatus.INSTALLING -> task.onNext(DynamicInstallState.Installing)
                            SplitInstallSessionStatus.INSTALLED -> {
                                val languages = state.languages().toList()
                                val moduleNames = state.moduleNames().toList()
                                task.onNext(DynamicInstallState.Installed(languages, moduleNames))
                                // SplitCompat.install makes the new module's code and resources
                                // reachable from the application context before Completed is sent.
                                SplitCompat.install(context.applicationContext)
                                task.onNext(DynamicInstallState.Completed)
                                task.onComplete()
                            }
                            SplitInstallSessionStatus.PENDING -> task.onNext(DynamicInstallState.Pending)
                            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                                // The confirmation dialog is shown only when an activity was
                                // supplied, but RequiresUserConfirmation is emitted either way.
                                activity?.let { manager.startConfirmationDialogForResult(state, it, REQUEST_CODE_CONFIRM_DOWNLOAD) }
                                task.onNext(DynamicInstallState.RequiresUserConfirmation)
                            }
                            SplitInstallSessionStatus.UNKNOWN -> task.onNext(DynamicInstallState.Unknown)
                        }
                    }
                }
            }

            manager.registerListener(listener)
            // A local copy is captured so the cancellable unregisters this listener even if a
            // later installTask replaces the field.
            val registeredListener = listener
            // Runs when the subscriber cancels or the stream terminates, and removes the listener
            // from the manager.
            task.setCancellable { manager.unregisterListener(registeredListener) }
            manager.startInstall(splitRequestBuilder.build())
                .addOnSuccessListener { sessionId ->
                    this.sessionId = sessionId
                    // A subscriber that has already cancelled gets no Started state, though the id
                    // is still stored.
                    if (task.isCancelled) return@addOnSuccessListener
                    task.onNext(DynamicInstallState.Started(this.sessionId))
                }
                .addOnFailureListener { exception ->
                    handleInstallError(task, exception, modules)
                    // After a failed start, the listener is removed and the id is reset, so no
                    // later update matches this session.
                    manager.unregisterListener(listener)
                    sessionId = 0
                }
            // The request is cleared once the install has started, so a second subscription to the
            // same Flowable finds no request and just completes.
            pendingRequestBuilder = null
        }, BackpressureStrategy.LATEST)
    }

    fun cancelDownloads(sessionsIds: List<Int>) = checkForActiveDownloads(sessionsIds)

    /**
     * Cancels only sessions that are in the list and currently DOWNLOADING; sessions that are
     * pending or installing are left alone.
     */
    private fun checkForActiveDownloads(sessionsIds: List<Int>) {
        cancelInstallingIdSessions { state ->
            sessionsIds.contains(state.sessionId()) && state.status() == SplitInstallSessionStatus.DOWNLOADING
        }
    }

    private fun cancelActiveSessionsOnLimit() {
        // Targets the currently stored session id, so nothing is cancelled if that session is not
        // downloading.
        checkForActiveDownloads(listOf(sessionId))
    }

    /**
     * ids holds the module names from the last listener update, so it is empty if no update
     * arrived. ActiveSessionLimitExceeded and PlayCoreInternalError also emit an error, so the
     * stream ends.
     */
    private fun handleInstallError(e: FlowableEmitter<DynamicInstallState>, throwable: Exception, ids: List<String>) {
        // A cancelled subscriber receives nothing, and no crash report is logged.
        if (e.isCancelled) return
        val exception = playCoreExceptionMapper.toPlayCoreException(throwable)
        when (exception) {
            is ActiveSessionLimitExceeded -> {
                // The cancel request is issued, asynchronously, before the error ends the stream.
                cancelActiveSessionsOnLimit()
                e.onError(exception)
            }

            is AccessDeniedException -> {
                e.onError(exception)
                CrashTracker.logException(
                    TrackableException("Download not permitted under current device circumstances in modules ${ids.joinToString(prefix = "[", postfix = "]")}", exception)
                )
            }

            is PlayCoreInternalError -> {
                e.onError(exception)
                CrashTracker.logException(
                    TrackableException("Internal error in google play service", throwable)
                )
            }

            else -> e.onError(exception)
        }
    }

    private fun cancelInstallingIdSessions(predicate: (SplitInstallSessionState) -> Boolean) {
        // Session states are fetched asynchronously; a failed query cancels nothing and reports no
        // error.
        manager.sessionStates
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    for (state in task.result) {
                        if (predicate(state)) {
                            manager.cancelInstall(state.sessionId())
                        }
                    }
                }
            }
    }

    private companion object {
        /**
         * Request code passed to startConfirmationDialogForResult for the result of the
         * confirmation dialog.
         */
        const val REQUEST_CODE_CONFIRM_DOWNLOAD = 200
    }
}
