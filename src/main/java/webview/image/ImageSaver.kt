package webview.image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.MediaColumns
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.logging.Log
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.StringIds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * Logic for saving and sharing images in storage.
 */
class ImageSaver {

    // Destination image
    private var outputStream: FileOutputStream? = null

    companion object

    /**
     * Return decoded data from received Base64 parameter given.
     *
     * @param base64 String to be decoded.
     * @return Decoded bytes or null if there is any error.
     */
    internal fun decodeBase64(base64: String): ByteArray? {
        var decodedBase64: ByteArray? = null
        try {
            // Base64.DEFAULT; malformed input throws IllegalArgumentException, a RuntimeException,
            // which leaves the result null.
            decodedBase64 = Base64.decode(base64.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        } catch (ex: RuntimeException) {
            // Base64 string is not a valid Base64 string.
        }
        return decodedBase64
    }

    internal fun getBase64DecodedLength(base64: String): Int {
        val decodedBase64 = decodeBase64(base64)
        // Undecodable input gives 0, the same as input that decodes to no bytes.
        return decodedBase64?.size ?: 0
    }

    internal fun getFileExtension(uri: Uri): String {
        val path = uri.toString()
        return path.substring(uri.toString().lastIndexOf(".") + 1)
    }

    /**
     * Closes destination stream and recycles the incoming bitmap.
     *
     * @param bitmapToSave to recycle.
     */
    private fun releaseResources(bitmapToSave: Bitmap) {
        try {
            outputStream?.close()
        } catch (exception: IOException) {
            Log.debug(
                ImageSaver::class.java.name, "There was an error cleaning the resources: ${exception.message}"
            )
        }
        bitmapToSave.recycle()
    }

    /**
     * Retrieve the album directory where the image is going to be saved, creates it if it doesn't exists.
     *
     * @param context The application context.
     * @return The album folder directory.
     */
    private fun getAlbumDirectory(context: Context): File {
        val albumDirectory = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), getAlbumName(context)
        )
        // A failed mkdirs is only logged; the directory is still returned, and writing into it
        // later throws IOException.
        if (!albumDirectory.exists() && !albumDirectory.mkdirs()) {
            Log.debug(
                ImageSaver::class.java.name,
                "Error creating pictures album"
            )
        }

        return albumDirectory
    }

    private fun insertIntoMediaStore(context: Context, imageFile: File) {
        context.contentResolver.insert(
            Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(Media.DATE_TAKEN, System.currentTimeMillis())
                // Locale.US keeps lowercasing independent of the device locale, so the same path
                // always hashes to the same bucket id.
                put(
                    Media.BUCKET_ID,
                    imageFile.toString().lowercase(Locale.US).hashCode()
                )
                put(
                    Media.BUCKET_DISPLAY_NAME, imageFile.name.lowercase(
                        Locale.US
                    )
                )
                put(MediaColumns.DATA, imageFile.absolutePath)
            })
    }

    /**
     * Gets the name of the album folder where the image will be saved.
     *
     * @param context The application context.
     * @return The album folder name.
     */
    private fun getAlbumName(context: Context): String {
        return context.getString(StringIds.albumNameRes)
    }

    /**
     * Generate a file name for saving the image.
     *
     * @return The file name.
     */
    private fun generateFileName(): String {
        // A random UUID keeps repeated saves from overwriting each other.
        return UUID.randomUUID().toString()
    }

    private fun isInsideDirectory(directory: File?, file: File): Boolean {
        // The trailing separator stops a sibling prefix from matching: with base "/a/pics/",
        // "/a/picsX/y.jpg" fails, and "/a/pics/../x.jpg" canonicalizes to "/a/x.jpg" and fails
        // too. A null directory falls back to File("").
        val basePath = (directory ?: File("")).canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    fun createTempImageUri(context: Context?): Uri? {
        var uri: Uri? = null
        try {
            val tempDir = context?.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            val tempName = System.currentTimeMillis().toString()
            // createTempFile adds random characters between prefix and suffix, so equal timestamps
            // still give distinct files.
            val file = File.createTempFile(tempName, ".jpg", tempDir)
            file.createNewFile()
            file.deleteOnExit()
            uri = context?.let {
                // The authority must match a FileProvider declared as packageName + ".provider"; a
                // null context leaves uri null.
                FileProvider.getUriForFile(it, it.packageName + ".provider", file)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return uri
    }

    /**
     * Saves the given bitmap into the app's external pictures folder generating a Uri to share the image.
     *
     * @param incomingBitmap The image to share.
     * @return The Uri of the saved image, or null if it could not be saved.
     */
    fun shareImage(incomingBitmap: Bitmap?, context: Context, fileName: String?): Uri? {
        val imageFileName = fileName ?: "QR_Sample_Store.jpg"

        // A null bitmap returns null before anything is written or recycled.
        incomingBitmap ?: return null

        try {
            // Set the fileName
            val picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File(
                picturesDir,
                imageFileName
            )
            // The file name comes from the caller, so a name that resolves outside the pictures
            // folder is rejected; the catch below turns this into a null result.
            if (!isInsideDirectory(picturesDir, file)) {
                throw IOException("Invalid image file name: $imageFileName")
            }
            outputStream = FileOutputStream(file)
            incomingBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                80,
                outputStream!!
            )
            return FileProvider.getUriForFile(
                context, context.packageName + ".provider", file
            )
        } catch (exception: IOException) {
            // An error occurred while saving the image.
            CrashTracker.logException(TrackableException("There was an error sharing the image: ", exception))
        } finally {
            // Runs on success too, so the bitmap is always recycled once the try is entered and
            // must not be reused by the caller.
            releaseResources(incomingBitmap)
        }
        return null
    }

    /**
     * Saves the given bitmap into storage.
     *
     * @param incomingBitmap The image to save.
     * @return An object with the result of the operation.
     */
    fun saveImage(incomingBitmap: Bitmap, context: Context): JsResult {
        // Below Android Q save the bitmap and insert it into Media Database, Android Q and above save image using MediaStore
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q onward the image goes through MediaStore; below Q it is written to the app's
            // album folder and then registered.
            return saveImageToMediaStore(incomingBitmap, context)
        }
        var saveImageResult = JsResult.success()
        try {
            val albumDirectory = getAlbumDirectory(context)

            // Create the temporal image.
            val finalImage = File.createTempFile(
                generateFileName(),
                ".jpg",
                albumDirectory
            )

            // Write the incoming bitmap to temporary file.
            outputStream = FileOutputStream(finalImage)

            incomingBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                80,
                outputStream!!
            )

            // Registering the file makes it visible to gallery apps.
            insertIntoMediaStore(context, finalImage)
        } catch (exception: IOException) {
            // An error occurred while saving the image.
            CrashTracker.logException(TrackableException("There was an error saving image in storage: ", exception))
            saveImageResult =
                JsResult.error("The image could not be saved by the follow exception: $exception")
        } catch (exception: IllegalArgumentException) {
            CrashTracker.logException(TrackableException("There was an error saving image in storage: ", exception))
            saveImageResult =
                JsResult.error("The image could not be saved by the follow exception: $exception")
        } finally {
            releaseResources(incomingBitmap)
        }
        return saveImageResult
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveImageToMediaStore(finalBitmap: Bitmap, context: Context): JsResult {
        var saveImageResult = JsResult.success()
        try {
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaColumns.DISPLAY_NAME, generateFileName())
                // IS_PENDING 1 hides the entry from other apps until its bytes are written.
                put(MediaColumns.IS_PENDING, 1)
                put(MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val imageUri = resolver.insert(Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)
            val uri = imageUri ?: return JsResult.error("The image could not be saved in storage")
            val image = resolver.openFileDescriptor(uri, "w", null)

            image.use { parcelFileDescriptor ->
                parcelFileDescriptor?.fileDescriptor.run {
                    FileOutputStream(this).use { fileOutputStream ->
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                        fileOutputStream.close()
                    }
                }
            }
            contentValues.clear()
            // Clearing IS_PENDING publishes the finished image.
            contentValues.put(MediaColumns.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
        } catch (exception: Exception) {
            saveImageResult = JsResult.error(exception.message)
        } finally {
            // The bitmap is recycled on every path, including errors.
            finalBitmap.recycle()
        }
        return saveImageResult
    }

}
