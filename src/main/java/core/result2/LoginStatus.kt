/*
 * Two singleton states telling whether the user is logged in or out.
 */
package core.result2

sealed class LoginStatus {
    object LoggedIn : LoginStatus()
    object LoggedOut : LoginStatus()
}
