/*
 * Exposes a navigation controller and a command runner through two plain getters.
 */
package app.components;

import navigation.NavigationController;

import navigation4.NavigationCommandRunner;

public interface NavigationClient {
    NavigationCommandRunner getCommandRunner();
    NavigationController getNavigationController();
}
