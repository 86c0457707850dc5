/*
 * Callback that receives the adapter position of an item swiped away.
 */
package featureflags.ui

interface ItemSwipeListener {
    fun onItemSwiped(pos: Int)
}
