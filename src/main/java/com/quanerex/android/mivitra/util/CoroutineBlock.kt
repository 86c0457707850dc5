/*
 * Keeps a cancellable main-dispatcher scope backed by a supervisor job, and separately runs a list
 * of commands inside runBlocking, returning one Unit for each command once all have finished.
 */
package com.quanerex.android.mivitra.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class CoroutineBlock {
    private val job = SupervisorJob()
    private val context = Dispatchers.Main + job
    private val scope = CoroutineScope(context)

    fun cancel() = scope.cancel()

    interface Command {
        fun execute()
    }

    // Runs every command concurrently and blocks the caller until all of them have finished.
    fun runBlocking(commandFunc: List<Command>): List<Unit> = runBlocking {
        // These tasks are children of runBlocking rather than of scope, so cancel does not stop
        // them. An empty list returns an empty list at once.
        commandFunc.map { command ->
            async {
                command.execute()
            }
        }.awaitAll()
    }
}
