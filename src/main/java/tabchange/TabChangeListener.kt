package tabchange

/**
 * Told the position of each tab that is selected.
 */
fun interface TabChangeListener {
    fun onTabChanged(position: Int)
}
