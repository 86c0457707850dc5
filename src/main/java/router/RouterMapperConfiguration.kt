/*
 * Holds the route map keyed by URL string, the tab bar elements and two string allow lists.
 */
package router

data class RouterMapperConfiguration(
    val deepLinksMap: HashMap<String, Route>,
    val tabbarElements: List<TabBarElement>,
    val urlAllowList: List<String>,
    val fromAllowList: List<String>,
)
