/*
 * Reports the screen size in pixels, using window metrics on Android R and above and display
 * metrics before it. Either path returns 0 by 0 when no context was given.
 */
package app.display

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.getSystemService

class WindowSizeProvider(
    private val context: Context?
) {

    @Suppress("Deprecation")
    @SuppressLint("ObsoleteSdkInt")
    private fun getLegacyWindowSize(): Size {
        return context?.let { context ->
            val windowManager = context.getSystemService<WindowManager>()
            val windowDisplay = windowManager?.defaultDisplay
            // Without a default display the system resources' metrics are used; otherwise
            // getRealMetrics fills a fresh DisplayMetrics with the full display size.
            val metrics = when (windowDisplay) {
                null -> Resources.getSystem().displayMetrics
                else -> DisplayMetrics().also(windowDisplay::getRealMetrics)
            }
            Size(metrics.widthPixels, metrics.heightPixels)
        } ?: Size(0, 0)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getCurrentWindowSize(): Size {
        return context?.let { context ->
            val windowManager = context.getSystemService(WindowManager::class.java)
            val metrics = windowManager!!.currentWindowMetrics

            // The bounds cover the whole current window, including areas under the system bars.
            Size(metrics.bounds.width(), metrics.bounds.height())
        } ?: Size(0, 0)
    }

    fun getScreenSize(): Size {
        return when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            true -> getCurrentWindowSize()
            else -> getLegacyWindowSize()
        }
    }
}
