package webkit.imageloading

import android.graphics.Bitmap
import webkit.logging.WebkitLogger
import webview.interceptors.LoadStartedInterceptor

/**
 * class implementation LoadStarted Interceptor, this method is executed every time
 * a load starts.
 * @param webkitLogger: Logger
 */
class ImageLoadWebkitLogger(private val webkitLogger: WebkitLogger) : LoadStartedInterceptor {
    override suspend fun onLoadStarted(url: String?, bitmap: Bitmap?) {
        // Runs on every load start; the bitmap is ignored and a null url appears as "null".
        webkitLogger.log("Started loading the URL $url.")
    }
}
