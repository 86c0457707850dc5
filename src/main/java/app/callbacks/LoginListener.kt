/*
 * A callback with one method, called when login fails, with no failure details.
 */
package app.callbacks

interface LoginListener {
    fun onLoginFailed()
}
