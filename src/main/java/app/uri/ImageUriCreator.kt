/*
 * Creates a destination Uri for a new JPEG image, choosing the storage route by Android version.
 * On Q and later it inserts a MediaStore row under Pictures. Before Q it creates a temp file in
 * the app's external DCIM folder and exposes it through a FileProvider. A null return means no Uri
 * was made, for example because of a null context or a failed insert.
 */
package app.uri

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import webkit.logging.WebkitLogger

class ImageUriCreator(private val webkitLogger: WebkitLogger) {

    @Suppress("DEPRECATION")
    fun createImageUri(context: Context?): Uri? {
        var imageUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Files.FileColumns.TITLE, "${System.currentTimeMillis()}.jpg")
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES
                )
            }
            imageUri = context?.contentResolver?.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            try {
                val filePath = context?.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                // createTempFile inserts random characters between the time prefix and the .jpg
                // suffix, so the name is unique within the folder.
                val imageFile =
                    File.createTempFile(System.currentTimeMillis().toString(), ".jpg", filePath)
                imageUri =
                    context?.let {
                        // The authority is the package name plus .provider, for example
                        // com.example.app.provider. It must match a FileProvider declared for the
                        // app, or getUriForFile throws.
                        FileProvider.getUriForFile(
                            it,
                            context.packageName + AUTHORITY_PROVIDER,
                            imageFile
                        )
                    }
            } catch (e: IOException) {
                webkitLogger.logError(e, "Failed to get the path of the image.")
                e.printStackTrace()
            }
        }
        return imageUri
    }

    private companion object {
        private const val AUTHORITY_PROVIDER = ".provider"
    }
}
