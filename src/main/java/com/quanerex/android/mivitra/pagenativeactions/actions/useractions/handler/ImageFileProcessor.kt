/*
 * Reads, inspects and encodes images referenced by content URIs. In readImageAsBase64, the EXIF
 * orientation is read from one stream and the bitmap is decoded from a second stream.
 * compressBitmap turns it upright and compresses it to JPEG at quality 70, then the bytes are
 * Base64-encoded without line breaks. The other public methods are separate helpers: resolving a
 * file path from the media store, taking an extension, testing a byte size against a limit and
 * matching a path against MIME patterns.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.logging.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

internal class ImageFileProcessor {

    companion object {

        private const val IMAGE_QUALITY = 70
    }

    /**
     * Looks up the DATA column for the URI. Returns null for null inputs, a missing column, an
     * empty result or a null cursor, and logs any exception to CrashTracker before returning null.
     */
    private fun getFilePath(uri: Uri?, contentResolver: ContentResolver?): String? {
        return try {
            if (uri == null || contentResolver == null) return null

            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { cursor ->
                    val idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    // This return exits getFilePath directly from inside use, which still closes
                    // the cursor.
                    return if (idx != -1 && cursor.moveToFirst()) {
                        cursor.getString(idx)
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            CrashTracker.logException(
                TrackableException(
                    e.message ?: "Could not get file path.",
                    e
                )
            )
            null
        }
    }

    /**
     * The list must not be empty, because deleteCharAt removes the trailing pipe; ["png", "jpe?g"]
     * becomes "png|jpe?g".
     */
    private fun joinWithPipe(list: ArrayList<String>): String {
        val builder = StringBuilder()
        list.forEach { builder.append("$it|") }

        builder.deleteCharAt(builder.length - 1)
        return builder.toString()
    }

    fun readImageAsBase64(context: Context, data: Uri): String? {
        // Two streams are opened because ExifInterface reads through the first. If the resolver or
        // the stream is null, the rotation falls back to 0.
        val exifRotation = context.contentResolver?.openInputStream(data).use { readExifRotation(it) }
        val bitmap = decodeBitmap(data, context.contentResolver)
        val imageBytes = bitmap?.let { compressBitmap(it, exifRotation) }

        // Null when the image cannot be decoded, which CameraActionHandler reports as an error.
        return imageBytes?.let { encodeBase64(it) }
    }

    fun compressBitmap(bitmap: Bitmap, imageRotation: Int): ByteArray {
        val arrayBitmapStream = ByteArrayOutputStream()
        var preRotatedBitmap = bitmap

        // A rotation of 0 skips the copy. Otherwise a new rotated bitmap is created; with 90, a
        // 400x300 bitmap becomes 300x400.
        if (imageRotation != 0) {
            val matrix = Matrix()

            matrix.preRotate(imageRotation.toFloat())
            preRotatedBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false
            )
        }

        preRotatedBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, arrayBitmapStream)

        return arrayBitmapStream.toByteArray()
    }

    /**
     * Takes the text after the last dot of the path, so "/a/photo.jpg" gives "jpg". With no dot
     * the whole path comes back, and a null file gives "null".
     */
    fun getFileExtension(file: File?): String {
        val path = file.toString()

        return path.substring(path.lastIndexOf(".") + 1)
    }

    fun getFile(uri: Uri?, contentResolver: ContentResolver?): File? {
        return getFilePath(uri, contentResolver)?.let { File(it) }
    }

    /**
     * Null for a null URI, a stream that cannot be opened, or data BitmapFactory cannot decode.
     */
    fun decodeBitmap(uri: Uri?, contentResolver: ContentResolver): Bitmap? {
        return uri?.let {
            contentResolver.openInputStream(uri)?.use {
                return BitmapFactory.decodeStream(it)
            }
        }
    }

    fun readExifRotation(inputStream: InputStream?): Int {
        return if (inputStream == null) {
            0
        } else {
            try {
                val exifOrientation = ExifInterface(inputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )

                // Only the three plain rotations map to degrees; undefined, normal and mirrored
                // orientations all give 0.
                when (exifOrientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        90
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        180
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        270
                    }
                    else -> {
                        0
                    }
                }
            } catch (e: IOException) {
                Log.error("ERRO_IOEXCEPTION", e.message)
                0
            }
        }
    }

    /**
     * True only when both values are present, the limit is positive and the size does not exceed
     * it. A limit of 1000.0 with 1000 bytes passes, and a limit of 0 always fails.
     */
    fun isWithinSizeLimit(inputSizeLimit: Double?, image: ByteArray?): Boolean {
        val imageSize = image?.size?.toDouble()

        return (inputSizeLimit != null && imageSize != null &&
            inputSizeLimit > 0 && imageSize <= inputSizeLimit)
    }

    /**
     * Entries are joined as regex alternatives and searched for anywhere in the file's path
     * string, so ["png"] matches "/x/a.png". An empty list gives false without building a pattern.
     */
    fun matchesMimeType(mimeTypes: ArrayList<String>, fileObject: File?): Boolean {
        return if (mimeTypes.isNotEmpty()) {
            val regex = Pattern.compile(joinWithPipe(mimeTypes))
            val matcher = regex.matcher("$fileObject")

            matcher.find()
        } else {
            false
        }
    }

    fun encodeBase64(bytes: ByteArray?): String {
        // NO_WRAP leaves the encoded text on a single line with no newline characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
