/*
 * Holds a memory cache manager and an analytics tracker privately, with no members.
 */
package app.session2

import analytics.tracking.AnalyticsTracker
import cache2.MemoryCacheManager

internal class ScopedSessionHandler(
    private val repository: MemoryCacheManager,
    private val scopedSessionTracker: AnalyticsTracker,
)
