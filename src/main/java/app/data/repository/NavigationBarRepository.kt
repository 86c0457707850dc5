/*
 * Serves the navigation bar data source's result as tab bar entries, rethrowing the data source's
 * failure instead of returning an empty list.
 */
package app.data.repository

import app.items.EntriesProvider
import navigation2.NavigationBarDataSource
import router.TabBarElement

class NavigationBarRepository(
    private val navigationBarLocalDataSource: NavigationBarDataSource,
) : EntriesProvider {

    override fun getEntries(): List<TabBarElement> =
        navigationBarLocalDataSource.get().getOrThrow() as List<TabBarElement>
}
