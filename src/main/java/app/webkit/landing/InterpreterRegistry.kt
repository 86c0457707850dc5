/*
 * Maps listener classes to predicates that run with a parameter set as receiver. Each class whose
 * predicate matches gets a fresh no-argument instance, and an unset map yields no listeners.
 */
package app.webkit.landing

object InterpreterRegistry {

    private var interpreters: Map<Class<out WebkitLandingListener>,
            Set<String>.() -> Boolean>? = null

    private val isUninitialized
        get() = interpreters == null

    @JvmStatic
    fun resolveInterpreters(params: Set<String>): List<WebkitLandingListener> {
        return if (isUninitialized) emptyList()
        else interpreters!!.filterValues { params.it() }.keys.map { it.newInstance() }
    }
}
