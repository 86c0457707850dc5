/*
 * Closed set of states that a dynamic module install stream emits, from Started through Completed.
 * Failure carries the mapped exception, and consumers switch on the subtype.
 */
package com.quanerex.android.dynamic.core

import com.quanerex.android.dynamic.exceptions.ModuleInstallException

sealed class DynamicInstallState {
    // Install
    data class Started(val sessionId: Int) : DynamicInstallState()
    object Unknown : DynamicInstallState()
    object Pending : DynamicInstallState()
    object Downloading : DynamicInstallState()
    object Cancelled : DynamicInstallState()
    object Canceling : DynamicInstallState()
    /**
     * Carries the byte count that the session reports when downloading has finished.
     */
    data class Downloaded(val totalBytesDownloaded: Long) : DynamicInstallState()
    object Installing : DynamicInstallState()
    /**
     * Both lists are copied from the session state of the INSTALLED update.
     */
    data class Installed(val languages: List<String>, val moduleNames: List<String>) : DynamicInstallState()
    object Completed : DynamicInstallState()
    object RequiresUserConfirmation : DynamicInstallState()

    // Failure
    data class Failure(val exception: ModuleInstallException) : DynamicInstallState()
}
