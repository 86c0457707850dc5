/*
 * Opens an intercepted URI with a plain ACTION_VIEW intent and returns Unhandled only when no
 * activity can take it.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import delegates.ErrorMappers
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Handled
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Unhandled
import webkit.logging.WebkitLogger

class ViewIntentNavigation(
    context: Context,
    private val webkitLogger: WebkitLogger
) : NavigationCommand {

    private val context: Context? by ErrorMappers.of(context)

    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult =
        context?.let {
            try {
                it.startActivity(Intent(ACTION_VIEW).apply {
                    data = uri
                })
                Handled
            } catch (exception: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught here; any other exception from
                // startActivity propagates to the caller.
                webkitLogger.logError(exception, "Could not find an activity that can handle the following URI: $uri")

                Unhandled
            }
        } ?: Handled
}
