package app.navigation7

/**
 * The tabs in the order they were selected, the current one on top; a tab selected again moves
 * to the top.
 */
internal class BackStack {
    private val positions = ArrayDeque<Int>()

    fun push(position: Int) {
        positions.remove(position)
        positions.addLast(position)
    }

    /**
     * Drops the current tab and hands back the one selected before it, which selecting puts on top
     * again.
     */
    fun pop(): Int {
        positions.removeLast()
        return positions.removeLast()
    }

    /** True when no tab was selected before the current one. */
    fun isEmpty(): Boolean = positions.size < 2
}
