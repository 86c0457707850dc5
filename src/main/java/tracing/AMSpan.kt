package tracing

import java.io.Serializable

/**
 * One timed operation of a trace, started by a tracer from its [SpanData].
 */
interface AMSpan {
    fun setTag(key: String, value: Serializable)

    fun setError(kind: String, message: String)

    fun finish()
}
