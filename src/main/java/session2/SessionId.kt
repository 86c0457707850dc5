/*
 * A session id string held in a data class and compared by value.
 */
package session2

data class SessionId(val value: String)
