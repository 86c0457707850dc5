/*
 * Fetches icons through the TrackingHub image loader and applies them to menu items or image
 * views. loadIcons only loads a list and reports each outcome as an IconResult. loadIcon loads one
 * icon, decodes the returned source into a BitmapDrawable and sets it on the given target.
 */
package com.quanerex.android.flox.engine.performers

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import odr.TrackingHub
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.Flox
import callbacks.CacheWriter
import java.io.IOException
import okio.Source
import okio.buffer

object IconLoader {
    private class IconLoadCallback(private val callback: ((IconResult) -> Unit)?) : CacheWriter {
        override fun onFailure(resourceName: String, cause: Throwable) {
            callback?.invoke(IconResult.Fail(resourceName, cause))
        }

        /**
         * Success reports only the resource name; the source is not read here.
         */
        override fun onSuccess(resourceName: String, source: Source) {
            callback?.invoke(IconResult.Success(resourceName))
        }
    }

    fun loadIcons(icons: List<String>, callback: ((IconResult) -> Unit)?) {
        TrackingHub.imageLoader().withCallback(IconLoadCallback(callback)).load(icons).start()
    }

    fun loadIcon(icon: String, viewToSetImage: Any, flox: Flox) {
        val context = flox.currentContext
        // The new ImageView only serves as a load target; the decoded drawable goes to
        // viewToSetImage instead.
        TrackingHub.imageLoader().load(icon).into(ImageView(context)) { resourceName: String, view: View, source: Source ->
            onIconSourceLoaded(context, flox, icon, viewToSetImage, resourceName, view, source)
        }
    }

    private fun onIconSourceLoaded(context: Context, flox: Flox, icon: String, viewToSetImage: Any, resourceName: String, view: View, source: Source) {
        var drawable: BitmapDrawable? = null
        try {
            val bufferedSource = source.buffer()
            val inputStream = bufferedSource.inputStream()
            val bitmap = BitmapFactory.decodeStream(inputStream)
            drawable = BitmapDrawable(context.resources, bitmap)
            bufferedSource.close()
            source.close()
        } catch (exception: IOException) {
            CrashTracker.logException(TrackableException("${flox.id}: Cannot get icon $icon from ODR"))
            drawable = null
        }
        setIconDrawable(drawable, viewToSetImage)
    }

    /**
     * Targets that are neither MenuItem nor ImageView are left unchanged.
     */
    fun setIconDrawable(drawable: Drawable?, viewToSetImage: Any) {
        if (viewToSetImage is MenuItem) {
            viewToSetImage.icon = drawable
        } else if (viewToSetImage is ImageView) {
            viewToSetImage.setImageDrawable(drawable)
        }
    }
}
