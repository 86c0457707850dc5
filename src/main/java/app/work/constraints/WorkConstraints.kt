/*
 * Extension helpers that complete a worker's result future; each public "Met" check delegates to a
 * private helper that sets a result and returns whether that set took effect.
 */
package app.work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

internal val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

private fun SettableFuture<ListenableWorker.Result>.hasNetworkConstraint(): Boolean =
    set(ListenableWorker.Result.a())

private fun SettableFuture<ListenableWorker.Result>.hasChargingConstraint(): Boolean =
    set(ListenableWorker.Result.b())

internal fun SettableFuture<ListenableWorker.Result>.isNetworkConstraintMet(): Boolean =
    hasNetworkConstraint()

internal fun SettableFuture<ListenableWorker.Result>.isChargingConstraintMet(): Boolean =
    hasChargingConstraint()
