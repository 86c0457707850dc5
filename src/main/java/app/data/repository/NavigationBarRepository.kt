package app.data.repository

import app.items.EntriesProvider
import navigation2.ObjectProvider
import router.TabBarElement

class NavigationBarRepository(
    private val navigationBarLocalDataSource: ObjectProvider,
) : EntriesProvider {

    /**
     * Throws the source's failure. The cast checks only List, not element types.
     */
    override fun getEntries(): List<TabBarElement> =
        navigationBarLocalDataSource.get().getOrThrow() as List<TabBarElement>
}
