/*
 * Checks every pairing of a search directory and a binary name for an existing file. It returns
 * the full paths found, ordered by directory and then by name. Files are created through a
 * FileFactory, so a different factory can replace the real filesystem.
 */
package root.detection

class RootBinaryChecker(
    private val fileFactory: FileFactory = SystemFileFactory(),
) {
    private val searchPaths = listOf(
        "/sbin",
        "/system/bin",
        "/system/xbin",
        "/data/local/xbin",
        "/data/local/bin",
        "/system/sd/xbin",
        "/system/bin/failsafe",
        "/data/local",
        "/su/bin",
        "/data/local/tmp",
        "/bin",
        "/product/bin",
        "/system/bin/.ext",
        "/system_ext/bin",
        "/odm/bin",
        "/vendor/bin",
        "/vendor/xbin",
        "/system/usr/we-need-root",
        "/cache",
        "/data",
        "/dev",
    )

    private val binaryNames = listOf(
        "su",
        "magisk",
    )

    private fun findBinaries(paths: List<String>, names: List<String>): List<String> {
        val foundFiles = mutableListOf<String>()
        for (path in paths) {
            for (name in names) {
                // Joined with one slash, e.g. "/system/xbin" and "su" give "/system/xbin/su"; 21
                // directories times 2 names means 42 checks per call.
                val fullPath = "$path/$name"
                // exists() is false both for absent files and for paths whose existence cannot be
                // determined, so those produce no hit.
                if (fileFactory.getFile(fullPath).exists()) {
                    foundFiles.add(fullPath)
                }
            }
        }
        return foundFiles
    }

    fun checkBinaries(): List<String> {
        return findBinaries(
            searchPaths,
            binaryNames,
        )
    }
}
