/*
 * Implements AMTracer without tracing anything. startSpan returns a new NoopSpan, and every span
 * method only prints its name and method to standard output, with no trailing newline.
 */
package tracing

import java.io.Serializable

class NoopTracer : AMTracer {

    private val name = "NoopTraces"

    override fun startSpan(spanData: SpanData): tracing.AMSpan {
        print("$name startSpan()")
        return NoopSpan()
    }

    class NoopSpan : tracing.AMSpan {

        private val name = "NoopAMSpan"

        override fun setTag(key: String, value: Serializable) {
            print("$name setTag()")
        }

        override fun setError(kind: String, message: String) {
            print("$name setError()")
        }

        override fun finish() {
            print("$name finish()")
        }

    }

}
