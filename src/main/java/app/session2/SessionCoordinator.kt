/*
 * At construction it builds a ScopedSessionHandler from its own cache manager and tracker, so both
 * objects hold the same two instances.
 */
package app.session2

import analytics.tracking.AnalyticsTracker
import cache2.MemoryCacheManager

internal class SessionCoordinator(
    private val repository: MemoryCacheManager,
    private val scopedSessionTracker: AnalyticsTracker,
) {

    private val sessionHandler = ScopedSessionHandler(
        repository = repository,
        scopedSessionTracker = scopedSessionTracker,
    )
}
