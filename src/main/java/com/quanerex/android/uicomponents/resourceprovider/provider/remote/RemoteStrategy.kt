/*
 * Fetches images and fonts by name through TrackingHub and turns each fetched okio source into an
 * Android object. Images are decoded in memory into a BitmapDrawable. Font bytes are first written
 * to the external cache directory, and the typeface is built from that file. A null source, an
 * undecodable image or a missing cache directory yields null. Dispatchers.IO is the default
 * dispatcher passed to SyncProviderStrategy.
 */
package com.quanerex.android.uicomponents.resourceprovider.provider.remote

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.quanerex.android.on.demand.resources.core.model.Style
import com.quanerex.android.uicomponents.resourceprovider.provider.SyncProviderStrategy
import execution.BlockExecutor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okio.buffer
import resource.TrackingHub

internal class RemoteStrategy(
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SyncProviderStrategy(dispatcher) {

    override fun loadDrawable(context: Context, resourceName: String): Drawable? =
        BlockExecutor.execute {
            TrackingHub.image()
                .withName(resourceName)
                .fetchSource()
                ?.let { ImageSource ->
                    val source = ImageSource.buffer().use { BitmapFactory.decodeStream(it.inputStream()) }
                    // decodeStream returns null for bytes it cannot decode, and then no drawable is
                    // returned. The source is closed by use, even if decoding throws.
                    source?.let { BitmapDrawable(context.resources, it) }
                }
        }

    override fun loadTypeface(context: Context, resourceName: String, style: Style): Typeface? =
        BlockExecutor.execute {
            TrackingHub.font()
                .withName(resourceName).setStyle(style)
                .fetchSource()
                ?.let { typeface ->
                    synchronized(RemoteStrategy::class.java) {
                        typeface.buffer().use {
                            saveToCache(
                                context,
                                resourceName,
                                it.inputStream()
                            )
                        }?.let { Typeface.createFromFile(it) }
                    }
                }
        }

    /**
     * Returns null when there is no external cache directory. An existing file of the same name is
     * reused and, since FileOutputStream truncates it, overwritten with the new bytes.
     */
    @Throws(IOException::class)
    fun saveToCache(context: Context, resourceName: String, stream: InputStream): File? {
        var file: File? = null
        context.externalCacheDir?.let {
            file = File(it, resourceName)
            if (!file!!.createNewFile() && !file!!.exists()) return null
            FileOutputStream(file).use { outputStream ->
                stream.copyTo(outputStream)
            }
        }
        return file
    }
}
