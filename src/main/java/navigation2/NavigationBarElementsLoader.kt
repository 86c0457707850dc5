/*
 * Returns the tab bar elements given at construction, always wrapped as a success.
 */
package navigation2

import router.TabBarElement

class NavigationBarElementsLoader(private val navigationBarElements: List<TabBarElement>) :
    NavigationBarDataSource {
    override fun get(): Result<List<TabBarElement>> =
        Result.success(navigationBarElements)
}
