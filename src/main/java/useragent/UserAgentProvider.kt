/*
 * Functional interface, implementable by a lambda, that maps a default user agent string to the
 * one it returns.
 */
package useragent

fun interface UserAgentProvider {
    fun getUserAgent(defaultUserAgent: String): String
}
