/*
 * Resolves an incoming Uri, optionally through InternalDeeplinksManager. Building the resolver
 * starts a manager on the application context right away. getResolvedUri hands back the original
 * uri unless four things hold: the context is still readable, LinkHandlerRegistry accepts the uri,
 * the feature flag is on, and a non-empty "url" query parameter exists.
 */
package deeplinks

import android.content.Context
import android.net.Uri
import app.featureflags2.WebViewFeatureChecker
import app.network8.LinkHandlerRegistry
import com.quanerex.android.mivitra.internaldeeplinks.manager.InternalDeeplinksManager
import utils.nullable

class InternalDeeplinkResolver(
    context: Context,
    private val uri: Uri?,
    private val featureChecker: WebViewFeatureChecker
) {

    private val context: Context? by context.nullable()

    init {
        initManager(context)
    }

    private fun initManager(context: Context) {
        InternalDeeplinksManager(context.applicationContext).start()
    }

    /**
     * Null uri yields false, so resolution is skipped.
     */
    private fun isValidDeeplink(context: Context) = uri?.let { LinkHandlerRegistry.handleUri(it, context) } ?: false

    private fun resolveInternalUri(): Uri? {
        return uri?.let { internalUri ->
            context?.applicationContext?.let { context ->
                InternalDeeplinksManager(context).resolveDeeplink(internalUri)
            }
        }
    }

    /**
     * The whole uri, not the parameter's value, goes to the manager. A manager null result falls
     * back to uri.
     */
    private fun resolveUrlParam(): Uri? {
        val urlParam = getUrlParam()
        return if (urlParam.isNullOrEmpty()) {
            uri
        } else {
            resolveInternalUri() ?: uri
        }
    }

    fun getUrlParam() = uri?.getQueryParameter("url")

    fun getResolvedUri(): Uri? {
        // If the delegated context reads null, nothing is resolved.
        val consumerContext = context ?: return uri
        val shouldResolve =
            isValidDeeplink(consumerContext) &&
                featureChecker.isInternalDeeplinksEnabled(consumerContext)

        return if (shouldResolve) {
            resolveUrlParam()
        } else {
            uri
        }
    }
}
