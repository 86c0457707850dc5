/*
 * Wraps a path in java.io.File; creating the object does not touch the filesystem.
 */
package root.detection

import java.io.File

class SystemFileFactory : FileFactory {
    override fun getFile(path: String): File {
        return File(path)
    }
}
