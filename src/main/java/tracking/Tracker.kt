/*
 * Suspending contract for sending one module record to a tracking destination.
 */
package tracking

import flox.records.ModuleRecord

interface Tracker {
    suspend fun <T> track(track: ModuleRecord<T>)
}
