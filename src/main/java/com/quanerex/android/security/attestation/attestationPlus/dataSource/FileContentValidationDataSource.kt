/*
 * Scans text files for lines that contain any name from a list and returns the file paths found on
 * those lines. collectSuspiciousEntries runs three scans in order: rootFileNames over
 * /proc/self/maps, suspiciousLibraryNames over the same file, then suspiciousLibraryNames over
 * /system/bin/app_process. It concatenates their results. All reading goes through
 * fileReaderProvider, which the constructor lets callers replace.
 */
package com.quanerex.android.security.attestation.attestationPlus.dataSource

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale

class FileContentValidationDataSource(
    private val fileReaderProvider: (String) -> BufferedReader = { fileName ->
        BufferedReader(FileReader(fileName))
    },
) {
    private val rootFileNames = listOf(
        "daemonsu", "pegasus.apk", "androVM-prop", "busybox", ".coldboot_init", "temp_su",
        "init.magisk.rc", "baservice", "badamon", "droid4x-prop", "ttVM-prop", "igpi",
        "qemu_props", "giefroot", "microvirt-prop", "smsdamon", "smsservice", "libimcrc_64.so",
        "wland", "microvirtd", "libinjector.so", "nox-prop", "su2", "sbin_orig", "magisk",
        "supersu", ".author"
    )

    // Matching is a case-insensitive substring test. It returns the matched names in list order
    // joined by ", ", or null when none match; for example, a line containing "/x/Busybox/su2"
    // yields "busybox, su2".
    private fun findMatchingNames(data: String, fileNames: List<String>): String? {
        var matchedNames: String? = null

        val matchingNames = mutableListOf<String>()
        fileNames.forEach { fileName ->
            if (data.lowercase(Locale.ROOT).contains(fileName.lowercase(Locale.ROOT))) {
                matchingNames.add(fileName)
                matchedNames = matchingNames.joinToString()
            }
        }

        return matchedNames
    }

    private fun readMatchingPaths(fileNames: List<String>, path: String): List<String> {
        // Using a set means a path found on several lines is reported once per scan.
        // collectSuspiciousEntries still keeps repeats across scans.
        val matchingPaths = mutableSetOf<String>()
        try {
            fileReaderProvider(path).use { br ->
                br.forEachLine { line ->
                    val matchedNames = findMatchingNames(line, fileNames)
                    if (matchedNames != null) {
                        val matchedPath = extractPath(line)
                        matchedPath?.let { matchingPaths.add(it) }
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException, including a file that cannot be opened, ends the scan. The paths
            // collected so far are returned, possibly none.
            e.printStackTrace()
        }
        return matchingPaths.toList()
    }

    fun collectSuspiciousEntries(): List<String> {
        val suspiciousEntries = mutableListOf<String>()
        suspiciousEntries.addAll(scanMapsFiles())
        suspiciousEntries.addAll(scanMapsLibraries())
        suspiciousEntries.addAll(scanAppProcess())
        return suspiciousEntries
    }

    private fun extractPath(data: String): String? {
        // The pattern runs from the first slash to the next double quote or the end of the line.
        // For example, "7000-7100 r-xp 0 fd:01 9 /data/app/libx.so" gives "/data/app/libx.so", and
        // a line with no slash yields null and is skipped.
        val pathPattern = "\\/[^\"]+"
        val pathRegex = pathPattern.toRegex()
        val matchResult = pathRegex.find(data)
        return matchResult?.value
    }

    private fun scanAppProcess(): List<String> {
        return readMatchingPaths(suspiciousLibraryNames, "/system/bin/app_process")
    }

    private fun scanMapsLibraries(): List<String> {
        return readMatchingPaths(suspiciousLibraryNames, "/proc/self/maps")
    }

    private fun scanMapsFiles(): List<String> {
        return readMatchingPaths(rootFileNames, "/proc/self/maps")
    }

    // This list is declared after the methods but is initialised when the object is built, so it
    // is set before any scan runs.
    private val suspiciousLibraryNames = listOf(
        "libarthook_native.so", "libsandhook.edxp.so", "libsandhook-native.so",
        "libsandhook.so", "libxposed_art.so", "libfrida-gadget.so", "libmemtrack_real.so",
        "frida-agent-64.so", "libvaF+.so", "librfbinder-cpp.so", "frida-agent-32.so",
        "libva-native.so", "libwhale.edxp.so", "libriru_edxp.so",
        "libriru_snet-tweak-riru.so", "libriru_edxposed.so"
    )
}
