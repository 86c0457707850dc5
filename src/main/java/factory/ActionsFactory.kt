package factory

/**
 * Joins a list of built-in entries (actions, listeners, interceptors) with the ones a caller adds,
 * built-in entries first.
 */
object ActionsFactory {

    fun <T> build(base: List<T> = emptyList(), custom: List<T> = emptyList()): List<T> = base + custom

    fun <T> merge(base: List<T>, others: List<T>): List<T> = build(base, others)
}
