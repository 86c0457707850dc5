package app.strategy2

object StrategyRegistry {

    private val strategies: MutableList<Strategy> = mutableListOf()

    @JvmStatic
    @Synchronized
    fun register(vararg strategy: Strategy) {
        // Strategies already registered are skipped by equality, so a later repeat call adds no
        // second entry.
        strategies.addAll(strategy.filter { !strategies.contains(it) })
    }

    @JvmStatic
    @Synchronized
    fun unregister(vararg strategy: Strategy) {
        strategies.removeAll(strategy.toList())
    }

}
