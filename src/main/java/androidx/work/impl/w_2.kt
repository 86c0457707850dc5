/*
 * Keeps at most one v_2 token per generational id, and one lock object guards every map access. d
 * and e create or return a token, b removes one id, c removes every generation of a work spec, and
 * a only tests presence.
 */
package androidx.work.impl

import model.WorkGenerationalId
import model.WorkSpec
import model.WorkSpecIds

/**
 * Holds [v_2] tokens keyed by [WorkGenerationalId].
 *
 */

internal class w_2 {
    private val a = Any()
    private val b: MutableMap<WorkGenerationalId, v_2> = LinkedHashMap()

    fun b(id: WorkGenerationalId): v_2? {
        synchronized(a) { return b.remove(id) }
    }

    fun c(workSpecId: String): List<v_2> {
        synchronized(a) {
            val matches: MutableMap<WorkGenerationalId, v_2> = LinkedHashMap()
            val iterator = b.entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()

                if (key.workSpecId == workSpecId) {
                    matches[key] = value
                }
            }
            // Removal waits until the scan ends, so the map is not changed while its iterator is
            // open.
            for (wgId in matches.keys) {
                b.remove(wgId)
            }
            return matches.values.toList()
        }
    }

    fun a(id: WorkGenerationalId): Boolean {
        synchronized(a) { return b.containsKey(id) }
    }

    /**
     * getOrPut runs under the lock, so concurrent callers with the same id get the same token
     * instance.
     */
    fun d(id: WorkGenerationalId): v_2 {
        synchronized(a) {
            return b.getOrPut(id) {
                v_2(id)
            }
        }
    }

    fun e(spec: WorkSpec): v_2 {
        return d(WorkSpecIds.generationalId(spec))
    }
}
