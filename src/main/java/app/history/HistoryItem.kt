/*
 * Turns one history entry into an extras map that always holds its index as an Int and adds title,
 * url and original_url only when they are non-null.
 */
package app.history

import app.common.params.ExtraDataProvider

class HistoryItem(
    private var index: Int,
    private val url: String?,
    private val originalUrl: String?,
    private val title: String?
) : ExtraDataProvider {

    override fun getExtras(): Map<String, Any?> {
        return mutableMapOf<String, Any?>(
            "current_index" to index
        ).apply {
            if (title != null) {
                put("title", title)
            }

            if (url != null) {
                put("url", url)
            }

            if (originalUrl != null) {
                put("original_url", originalUrl)
            }
        }
    }
}
