package com.quanerex.android.mivitra.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One map for every scope, so an id collides even across different scopes.
 */
@Volatile private var jobs = mutableMapOf<String, Job>()

/**
 * Launches [block] unless a job with the same [id] is still active, in which case null is returned.
 */
fun CoroutineScope.launchUnique(
    id: String,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    synchronized(jobs) {
        if (jobs.containsKey(id) && jobs[id]?.isActive == true) {
            return null
        }
        // A finished job's entry stays here until the same id is launched again.
        jobs.remove(id)
        val job = launch(block = block)
        jobs[id] = job
        return job
    }
}
