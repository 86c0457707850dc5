/*
 * Logger that disregards each entry's contents and prints only its fixed tag to standard output.
 */
package app.logging

public class StdoutLogger : Logger {

    private val tag: String = "NoopLog"

    override fun log(log: LogEntry) {
        print(tag)
    }
}
