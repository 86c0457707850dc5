/*
 * Counts outstanding acquisitions and runs the idle listener from release whenever the count falls
 * to zero or below. acquire never notifies.
 */
package app.dynamic.modules

internal class IdleCallbackCounter {
    private var count: Int = 0
    private var onIdleListener: Runnable? = null

    // you need to synchronize this call
    private fun notifyIfIdle() {
        // A release without a matching acquire drives the count negative and still triggers the
        // listener.
        if (count <= 0) {
            onIdleListener?.run()
        }
    }

    fun acquire() {
        synchronized(this) {
            count++
        }
    }

    fun release() {
        synchronized(this) {
            count--
            notifyIfIdle()
        }
    }

    fun setOnIdleListener(listener: Runnable?) {
        onIdleListener = listener
    }
}
