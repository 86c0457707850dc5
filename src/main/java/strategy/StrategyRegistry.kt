/*
 * Holds one shared list of strategies. Registration skips strategies already present, and both
 * operations lock on the object.
 */
package strategy

/**
 * Keeps the registered strategies.
 */
object StrategyRegistry {

    private val strategies: MutableList<Strategy> = ArrayList()

    @JvmStatic
    @Synchronized
    fun register(vararg strategy: Strategy) {
        // Checked only against the stored list, so a strategy passed twice in one call is added
        // twice.
        val strategyList = strategy.filterNot { strategies.contains(it) }
        strategies.addAll(strategyList)
    }

    @JvmStatic
    @Synchronized
    fun unregister(vararg strategy: Strategy) {
        strategies.removeAll(strategy.toList())
    }

}
