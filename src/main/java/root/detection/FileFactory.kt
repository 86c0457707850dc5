package root.detection

import java.io.File

/**
 * Builds the File for a path; RootBinaryChecker takes one so its file system can be replaced.
 */
interface FileFactory {
    fun getFile(path: String): File
}
