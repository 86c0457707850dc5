/*
 * On each load start, logs the URL, or "null" when it is absent, through the configured logger;
 * nothing is logged when that logger is null.
 */
package image.logging

import android.graphics.Bitmap
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import webview.interceptors.LoadStartedInterceptor

class ImageLoadConfigLogger(
    private val loggerConfig: WebkitComponentLogging,
) : LoadStartedInterceptor {
    override suspend fun onLoadStarted(url: String?, bitmap: Bitmap?) {
        loggerConfig.logger?.log("Started loading the URL %s.".format(url))
    }

    companion object
}
