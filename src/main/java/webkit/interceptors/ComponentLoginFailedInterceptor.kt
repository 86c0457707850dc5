/*
 * A no-argument callback run to intercept a failed login in a web component.
 */
package webkit.interceptors

interface ComponentLoginFailedInterceptor {
    fun intercept()
}
