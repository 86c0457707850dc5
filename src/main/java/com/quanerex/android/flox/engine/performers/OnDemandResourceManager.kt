/*
 * Loads a named image off the main thread and puts it on a menu item or image view. setODRImage
 * asks a ResourceLoaderFactory request for a source on the IO dispatcher and decodes it into a
 * Drawable. It then switches to Main to call applyDrawable. A missing source or an IOException
 * while reading yields null, which clears the current image.
 */
package com.quanerex.android.flox.engine.performers

import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.widget.ImageView
import external.client.android.modules.ondemand.resources.core.ResourceLoaderFactory
import external.client.android.modules.ondemand.resources.core.request.SourceResourceRequest
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer

object OnDemandResourceManager {
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Targets that are neither MenuItem nor ImageView are silently ignored.
     */
    fun applyDrawable(drawable: Drawable?, viewToSetImage: Any) {
        if (viewToSetImage is MenuItem) {
            viewToSetImage.icon = drawable
        } else if (viewToSetImage is ImageView) {
            viewToSetImage.setImageDrawable(drawable)
        }
    }

    fun setODRImage(icon: String, viewToSetImage: Any) {
        scope.launch(Dispatchers.IO) {
            val bitmapSource = (ResourceLoaderFactory.create().also { it.resourceName = icon } as SourceResourceRequest).source

            val bitmap: Drawable? = if (bitmapSource != null) {
                try {
                    val bufferedSource = bitmapSource.buffer()
                    val drawable = Drawable.createFromStream(bufferedSource.inputStream(), icon)
                    bufferedSource.close()
                    bitmapSource.close()
                    drawable
                } catch (e: IOException) {
                    null
                }
            } else {
                null
            }
            // Views must be updated on the main thread, so the decoded result is applied there.
            withContext(Dispatchers.Main) {
                applyDrawable(bitmap, viewToSetImage)
            }
        }
    }
}
