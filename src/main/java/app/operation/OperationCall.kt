/*
 * Starts a tracing span on the shared tracer, named after the operation and carrying optional
 * extras. Each execute call starts a new span.
 */
package app.operation

import appconfig.AppConfigHolder
import tracing.AMSpan
import tracing.SpanData

public class OperationCall(
    private val operationName: String,
    private val extras: AMSpan?
) {

    public constructor(operationName: String) : this(operationName, null)

    public fun execute(): AMSpan {
        val spanData = SpanData(operationName, extras)
        return AppConfigHolder.tracer.startSpan(spanData)
    }
}
