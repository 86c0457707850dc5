/*
 * Runs tasks on the main dispatcher under one shared SupervisorJob, building a fresh scope for
 * each launch. Because every scope wraps that same job, one cancel() call cancels all coroutines
 * launched so far, and tasks launched afterwards never run their block.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class JobMultipleScope(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    private val job: CompletableJob = SupervisorJob()

    @Synchronized
    fun launch(block: Task) {
        createScope().launch {
            // Skips the block once the scope has been cancelled
            if (job.isActive) {
                block.execute()
            }
        }
    }

    private fun createScope() = CoroutineScope(job + mainDispatcher)

    fun cancel() {
        job.cancel()
    }

    fun interface Task {
        fun execute()
    }
}
