/*
 * Creates the developer-mode proxy interceptor only after init has stored a Context. Until then
 * createInterceptor returns null, so callers can leave it out of their client. Each call builds a
 * new interceptor with a fresh settings repository and action strategy.
 */
package urlproxy

import android.content.Context
import developer.urlproxy.UrlProxyRepository
import jalvovex.DeveloperSettings
import jalvovex.DeveloperSettingsRepository
import devmode.storage.DeveloperModeStorage

internal object UrlProxyInterceptorFactory {
    private var enabled = false
    private lateinit var context: Context

    fun createInterceptor(): UrlProxyInterceptor? {
        if (!enabled) {
            return null
        }
        return UrlProxyInterceptor(createRepository(), createActionsStrategy())
    }

    private fun createActionsStrategy(): UrlProxyActionsStrategy {
        return UrlProxyActionsStrategy()
    }

    fun init(context: Context) {
        this.context = context
        this.enabled = true
    }

    private fun createRepository(): DeveloperSettings {
        return DeveloperSettingsRepository(
            DeveloperModeStorage(context), UrlProxyRepository(context)
        )
    }
}
