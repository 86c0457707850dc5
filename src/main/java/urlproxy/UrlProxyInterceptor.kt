/*
 * Rewrites outgoing OkHttp requests according to developer-mode proxy rules before passing them
 * down the chain. When the settings report the proxy as enabled, the enabled rules are scanned in
 * order. The first rule whose host, path and query patterns all match has its actions applied one
 * after another, each receiving the request produced by the previous action. Otherwise the request
 * proceeds untouched.
 */
package urlproxy

import android.util.Log
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import jalvovex.DeveloperSettings
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class UrlProxyInterceptor(
    private val urlProxyInterceptorRepository: DeveloperSettings,
    private val urlProxyActionsStrategy: UrlProxyActionsStrategy
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The enabled flag is read again for every request that passes through.
        if (urlProxyInterceptorRepository.isProxyEnabled) {
            request = applyMatchingRule(request)
        }
        return chain.proceed(request)
    }

    private fun applyActions(actions: List<Action>, request: Request): Request {
        var mutatedRequest = request
        for (action in actions) {
            // Actions run in list order and each sees the earlier rewrites. For example, a
            // SET_QUERY placed after an ADD_QUERY can rename the parameter that was just added.
            mutatedRequest = when (action.type) {
                ActionType.SET_HOST -> urlProxyActionsStrategy.setHost(action, mutatedRequest)
                ActionType.SET_PATH -> urlProxyActionsStrategy.setPath(action, mutatedRequest)
                ActionType.SET_HEADER -> urlProxyActionsStrategy.setHeader(action, mutatedRequest)
                ActionType.ADD_HEADER -> urlProxyActionsStrategy.addHeader(action, mutatedRequest)
                ActionType.DELETE_HEADER -> urlProxyActionsStrategy.deleteHeader(action, mutatedRequest)
                ActionType.SET_QUERY -> urlProxyActionsStrategy.setQuery(action, mutatedRequest)
                ActionType.ADD_QUERY -> urlProxyActionsStrategy.addQuery(action, mutatedRequest)
                ActionType.DELETE_QUERY -> urlProxyActionsStrategy.deleteQuery(action, mutatedRequest)
                ActionType.SET_BODY -> urlProxyActionsStrategy.setBody(action, mutatedRequest)
                else -> {
                    Log.i("Developer mode/ proxy", "No action found out")
                    mutatedRequest
                }
            }
        }
        return mutatedRequest
    }

    private fun applyMatchingRule(request: Request): Request {
        val rules: List<UrlProxyRule> =
            urlProxyInterceptorRepository.urlProxyRules.filter { rule: UrlProxyRule -> rule.isEnabled }
        val path: String = request.url.encodedPath
        val host: String = request.url.host
        // A URL without a query has a null query, and toString turns that into the text "null", so
        // the query pattern is tested against that text.
        val query: String = request.url.query.toString()
        var validProxyRule: UrlProxyRule? = null
        for (dataHolder in rules) {
            val hostMatcher: Regex = Regex(dataHolder.conditionHost)
            val pathMatcher: Regex = Regex(dataHolder.conditionPath)
            val queryMatcher: Regex = Regex(dataHolder.conditionQuery)
            // Each pattern uses find, so it matches anywhere in its text, and an empty pattern
            // matches every value.
            if (hostMatcher.find(host) != null
                && pathMatcher.find(path) != null
                && queryMatcher.find(query) != null
            ) {
                // The first matching rule wins, and any later matching rules are ignored for this
                // request.
                validProxyRule = dataHolder
                break
            }
        }
        return if (validProxyRule == null)
            request
        else
            applyActions(validProxyRule.actions, request)
    }

    companion object {

        /**
         * Matches a dollar sign followed by digits, such as $1 or $12, as one capture group.
         * UrlProxyActionsStrategy uses it to locate group references in replacement templates.
         */
        val GROUP_REFERENCE_REGEX = Regex("(\\$\\d+)")
    }
}
