/*
 * Flattens a navigation history into an extras map: the current index as a string, plus each
 * item's own extras map in list order.
 */
package app.history

import app.common.params.ExtraDataProvider

class BackForwardHistory(
    private val currentIndex: Int,
    val items: List<HistoryItem>
) : ExtraDataProvider {

    override fun getExtras(): Map<String, Any?> {
        val itemsExtra = mutableListOf<Map<String, Any?>>().apply {
            items.forEach { add(it.getExtras()) }
        }

        return mapOf(
            "current_index" to currentIndex.toString(),
            "items" to itemsExtra.toList()
        )
    }
}
