package execution

/**
 * Runs a strategy's load and turns its failure into null, which the strategy factory reads as
 * "not found here" and moves on to the next strategy.
 */
object BlockExecutor {
    fun <T> execute(block: () -> T?): T? = try {
        block()
    } catch (e: Exception) {
        null
    }
}
