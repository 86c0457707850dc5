/*
 * Keeps one memory cache manager, and its companion object declares nothing.
 */
package app.session2

import cache2.MemoryCacheManager

internal class SessionStore(private val repository: MemoryCacheManager) {

    companion object
}
