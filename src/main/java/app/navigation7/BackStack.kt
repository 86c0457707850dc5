package app.navigation7

/**
 * The tabs in the order they were selected, the latest on top.
 */
internal class BackStack {
    private val positions = ArrayDeque<Int>()

    fun push(position: Int) = positions.addLast(position)

    fun pop(): Int = positions.removeLast()

    fun isEmpty(): Boolean = positions.isEmpty()
}
