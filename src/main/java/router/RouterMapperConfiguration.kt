package router

/**
 * Holds the lists WebKitRouter.initialize takes, without the fragment provider.
 */
internal data class RouterMapperConfiguration(
    val deepLinksMap: HashMap<String, DeepLinkDestination>,
    val TabbarElements: List<TabBarElement>,
    val urlAllowList: List<String>,
    val fromAllowList: List<String>,
)
