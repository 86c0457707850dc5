/*
 * Opens the web address carried in an intercepted URI's url query parameter in an external viewer,
 * or shows an empty-URL error page when the URI itself is empty. Only addresses whose scheme
 * starts with http are launched, and anything else is dropped without an error. For server-side
 * redirects the close callback still runs either way.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import delegates.ErrorMappers
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import androidx.core.net.toUri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Handled
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import app.webkit.factory.ActionCallback

class QueryUrlNavigation(
    context: Context,
    private val pageUiModifier: PageUiRenderer,
    private val closer: ActionCallback
) : NavigationCommand {

    private val context: Context? by ErrorMappers.of(context)

    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult =
        if (uri.toString().isEmpty()) {
            showEmptyUrlError()
            Handled
        } else {
            context?.let {
                openExternalUrl(uri, it)
                if (params.isServerSideRedirect) {
                    closer.execute()
                }
            }
            Handled
        }

    private fun openExternalUrl(uri: Uri, context: Context) {
        val webAddress = uri.getQueryParameter(QUERY_URL)
        webAddress?.let {
            val webpage = it.toUri()
            val scheme = webpage.scheme

            if (scheme != null && scheme.startsWith(HTTP)) {
                context.startActivity(Intent(ACTION_VIEW, webpage))
            }
        }
    }

    private fun showEmptyUrlError() {
        pageUiModifier.showPage(
            PageState.ErrorState(
                error = ErrorDescriptor.GenericError(
                    error = WebkitPageError.EMPTY_URL_ERROR
                )
            )
        )
    }

    companion object {
        private const val HTTP = "http"
        private const val QUERY_URL = "url"
    }
}
