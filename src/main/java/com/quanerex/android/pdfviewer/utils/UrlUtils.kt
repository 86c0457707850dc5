/*
 * Holds the PDF viewer's URL helpers: it builds error screen configs, judges whether a URL leads
 * to a PDF, and picks a brand label. A URL can be judged by its shape or by the server's
 * Content-Type header. For the header check, validatePDFContentType starts a coroutine on
 * Dispatchers.Default, and isPDFContentType reads the header on IO. The result, or an error caught
 * there, then goes to the callback on the given dispatcher.
 */
package com.quanerex.android.pdfviewer.utils

import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import errorscreen.ErrorScreenConfig
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webview.headers.RequestFactory

class UrlUtils {

    companion object {

        /**
         * A null subtitle becomes an empty string. retryListener reaches the config only when
         * hasRetry is true.
         */
        @JvmStatic
        fun buildErrorState(title: String, subtitle: String?, hasRetry: Boolean, retryListener: View.OnClickListener)
            = if (hasRetry) {
                ErrorScreenConfig(title, subtitle ?: "", retryListener)
            } else {
                ErrorScreenConfig(title, subtitle ?: "")
            }

        /**
         * Verifies if url is real pdf based in url structure.
         */
        @JvmStatic
        fun isPdfUrl(url: String): Boolean {
            // URLUtil.isNetworkUrl accepts only http and https URLs.
            if (!isNetworkUrl(url)) {
                return false
            }

            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach { params ->
                if (isNetworkUrl(uri.getQueryParameter(params))) {
                    return false
                }
            }

            // The path and extension are never checked here.
            return true
        }

        /**
         * Verifies if url is real pdf based in server header.
         */
        @JvmStatic
        @JvmOverloads
        fun validatePDFContentType(
            context: Context,
            url: String,
            callback: ResultCallback<Boolean>,
            dispatchers: CoroutineDispatcher = Dispatchers.Main
        ) {
            val exceptionHandler = ContentTypeExceptionHandler(callback)
            // The launched coroutine's completion cancels this job, which ends the scope's work.
            val superVisorJob = SupervisorJob()
            CoroutineScope(superVisorJob + Dispatchers.Default)
                    .launch(exceptionHandler) {
                        // Errors thrown while reading the header, or by callback.success, are
                        // reported through onFailure on the given dispatcher.
                        try {
                            val isPDF = isPDFContentType(context, url)

                            withContext(dispatchers) {
                                callback.success(isPDF)
                            }
                        } catch (ex: Throwable) {
                            withContext(dispatchers) {
                                callback.onFailure(ex)
                            }
                        }
                    }
                    .invokeOnCompletion {
                        superVisorJob.cancel()
                    }
        }

        suspend fun isPDFContentType(context: Context, url: String): Boolean =
            withContext(Dispatchers.IO) {
                val connection = RequestFactory.openConnection(context, url)
                // A null connection leaves an empty content type, so the result is false.
                val contentType = connection?.contentType ?: ""

                connection?.disconnect()

                // Only these two exact strings match, ignoring case. "application/pdf;
                // charset=utf-8", which has a space, gives false.
                return@withContext contentType.lowercase(Locale.ROOT) == "application/pdf" ||
                        contentType.lowercase(Locale.ROOT) == "application/pdf;charset=utf-8"
            }

        /**
         * Only the exact package name "com.quanerex" gives "Marketplace".
         */
        @JvmStatic
        fun getBrandName(context: Context) = if (context.packageName == "com.quanerex") {
            "Marketplace"
        } else {
            "Payments"
        }

        private fun isNetworkUrl(url: String?): Boolean {
            return URLUtil.isNetworkUrl(url)
        }

        private class ContentTypeExceptionHandler(private val callback: ResultCallback<Boolean>) :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                CoroutineScope(context)
                    .launch {
                        callback.onFailure(exception)
                    }
            }
        }
    }

}
