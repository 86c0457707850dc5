/*
 * Groups the three logging listeners; only the execute and result listeners are public properties.
 */
package mivitra.logging

class LogCommandListeners(
    val logCommandExecuteListener: LogCommandExecuteListener,
    val logCommandResultListener: LogCommandResultListener,
    private val logCommandNotFoundListener: LogCommandNotFoundListener
)
