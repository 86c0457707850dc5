package app.tracing4

import d70.s_2
import y60.b_2

object TracerProvider {
    /**
     * Each call goes straight to b_2.b with the given name. Nothing is cached here.
     */
    fun getTracer2(name: String): s_2 = b_2.b(name)
}
