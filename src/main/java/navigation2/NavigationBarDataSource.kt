package navigation2

import router.TabBarElement

interface NavigationBarDataSource {
    /**
     * The tab bar elements, or the failure that kept them from loading.
     */
    fun get(): Result<List<TabBarElement>>
}
