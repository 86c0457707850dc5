/*
 * Records recently tracked screens in one concurrent deque shared by every caller. Each record is
 * tagged with the initiative resolved from its qualified name. The two webkit page classes are
 * skipped, and the oldest entry is dropped once ten are held.
 */
package app.webview.tracking2

import app.initiative.InitiativeResolver
import java.util.concurrent.ConcurrentLinkedDeque
import tracking2.IdentifiableScreen

internal class WebViewPageRegistry {

    companion object {
        private const val MAX_TRACKED_PAGES = 10
        private val ignoredActivities = setOf(
            "WebkitPageActivity",
            "WebkitPageFragment",
        )
        private val records = ConcurrentLinkedDeque<IdentifiableScreen>()

        fun track(qualifiedName: String) {
            // Example: "a.b.WebkitPageActivity" gives "WebkitPageActivity", which is skipped. A
            // name without dots stays whole.
            val simpleName = qualifiedName.split(".").last()
            if (isIgnored(simpleName)) return

            // Runs before the add, so at ten records the oldest is removed and the deque is back
            // to ten after the new record goes in.
            evictOldest()

            val module = InitiativeResolver.resolveInitiative(qualifiedName)
            val record = IdentifiableScreen(simpleName, module)
            records.add(record)
        }

        private fun isIgnored(simpleName: String) = ignoredActivities.contains(simpleName)

        private fun evictOldest() =
            if (records.size >= MAX_TRACKED_PAGES) {
                records.remove()
            } else {
                null
            }
    }
}
