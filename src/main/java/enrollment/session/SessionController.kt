/*
 * Contract for a session started with credentials that reports back to a result listener.
 */
package enrollment.session

interface SessionController {
    fun start(username: String, password: String, resultListener: ResultListener)
    fun getSessionId(): String?
    fun reset()
    fun isRunning(): Boolean
}
