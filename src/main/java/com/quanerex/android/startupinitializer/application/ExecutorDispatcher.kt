/*
 * Turns an ExecutorService into a coroutine dispatcher, so coroutines using it run and resume on
 * that executor's threads.
 */
package com.quanerex.android.startupinitializer.application

import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

public class ExecutorDispatcher(private val executor: ExecutorService): CoroutineDispatcher() {

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // The combined context is built but not used
        executor.asCoroutineDispatcher() + context
        // The executor alone decides which thread runs each block and in what order.
        executor.execute(block)
    }
}
