/*
 * Stores a memory cache manager and an analytics tracker as private fields only.
 */
package app.session2

import analytics.tracking.AnalyticsTracker
import cache2.MemoryCacheManager

internal class SessionStateHolder(
    private val repository: MemoryCacheManager,
    private val scopedSessionTracker: AnalyticsTracker,
)
