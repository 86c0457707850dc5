/*
 * Keeps a shared, synchronized list of strategies, skipping ones already registered before the
 * call.
 */
package app.strategy

object StrategyRegistry {

    private val strategies = mutableListOf<Strategy>()

    @JvmStatic
    @Synchronized
    fun register(vararg strategy: Strategy) {
        strategies.addAll(strategy.filterNot(strategies::contains))
    }
}
