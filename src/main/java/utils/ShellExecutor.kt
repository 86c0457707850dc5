package utils

import java.io.BufferedReader
import java.io.File
import java.io.Reader

/**
 * Runs shell commands and checks files for the root detector.
 */
open class ShellExecutor {
    open fun anyFileExists(paths: Array<String>): Boolean = paths.any { File(it).exists() }

    open fun getRuntime(): Runtime = Runtime.getRuntime()

    /** Null when the command can't be started. */
    open fun execute(command: Array<String>, runtime: Runtime): Process? =
        try { runtime.exec(command) } catch (e: Exception) { null }

    open fun createBufferedReader(reader: Reader): BufferedReader = BufferedReader(reader)

    open fun hasOutput(reader: BufferedReader?): Boolean =
        try { reader?.readLine() != null } catch (e: Exception) { false }
}
