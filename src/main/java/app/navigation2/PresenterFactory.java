package app.navigation2;

import app.webkit.command.NavigationClientCommand;
import navigation.NavigationController;

/**
 * Creates a {@link NavigationClientCommand} for a navigation controller.
 */
public interface PresenterFactory {

    NavigationClientCommand createPresenter(NavigationController navigationController);
}
