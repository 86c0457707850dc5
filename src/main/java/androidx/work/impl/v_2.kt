/*
 * Immutable token that holds only the id it was built with; w_2 hands these out.
 */
package androidx.work.impl

import model.WorkGenerationalId

/**
 * Token wrapping a [WorkGenerationalId].
 *
 */

class v_2(id: WorkGenerationalId) {
    private val a: WorkGenerationalId = id

    fun a(): WorkGenerationalId = a
}
