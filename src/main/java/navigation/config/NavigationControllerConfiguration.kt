package navigation.config

import app.navigation6.FragmentNavigator
import app.navigation6.FragmentResolver
import router.RouterMapperConfiguration

/**
 * What a NavigationController is built from: the routes and tabs, the resolver of webview
 * fragments and the host that shows the fragments.
 */
class NavigationControllerConfiguration(
    val routerMapperConfiguration: RouterMapperConfiguration,
    val fragmentResolver: FragmentResolver,
    val fragmentNavigator: FragmentNavigator
)
