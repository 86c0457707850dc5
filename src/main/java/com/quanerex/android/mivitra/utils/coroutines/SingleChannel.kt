package com.quanerex.android.mivitra.utils.coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.trySendBlocking

class SingleChannel<T> {
    private val channel = Channel<T>()

    /**
     * Returns null, never throws, once the channel is closed or cancelled.
     */
    suspend fun receive(): T? {
        return try {
            channel.receive()
        } catch (e: ClosedReceiveChannelException) {
            null
        } catch (e: CancellationException) {
            null
        }
    }

    suspend fun send(obj: T) {
        channel.send(obj)
        // Cancelling after the single delivery makes every later receive return null.
        channel.cancel()
    }

    fun sendAndClose(obj: T) {
        // Blocks the calling thread until a receiver takes the value or the channel closes.
        channel.trySendBlocking(obj)
        channel.cancel()
    }

    /**
     * Hands the value to a receiver already waiting, without blocking; with none waiting the value
     * is dropped and receive returns null.
     */
    fun offer(obj: T) {
        channel.trySend(obj)
        channel.close()
    }

    fun close() {
        channel.close()
    }
}
