/*
 * Deletes files under the app's internal files directory: a named file inside path, or the whole
 * path tree when no name is given.
 */
package storage.files

import android.content.Context
import java.io.File

class FileDeleter(private val context: Context) {

    fun deleteFile(fileName: String?, path: String): Boolean =
        if (fileName != null) File("${context.filesDir.absolutePath}/$path", fileName).delete() else
            deleteRecursively(path)

    fun deleteRecursively(path: String): Boolean {
        val file = File(context.filesDir.absolutePath + "/" + path)
        // A missing path returns false.
        return if (file.exists()) file.deleteRecursively() else false
    }
}
