/*
 * A suspending hook given the url and a bitmap, both nullable, when a page starts loading.
 */
package webview.interceptors

import android.graphics.Bitmap

interface LoadStartedInterceptor {
    suspend fun onLoadStarted(url: String?, bitmap: Bitmap?)
}
