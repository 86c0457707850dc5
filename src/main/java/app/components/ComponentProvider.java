package app.components;

import navigation.NavigationController;

import navigation4.NavigationCommandRunner;

/**
 * getNetworkModule returns a command runner and getCacheStore a navigation controller.
 */
public interface ComponentProvider {
    NavigationCommandRunner getNetworkModule();
    NavigationController getCacheStore();
}
