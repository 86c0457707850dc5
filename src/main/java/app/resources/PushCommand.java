/*
 * Marks a NavigationClientCommand as its own type without adding any methods.
 */
package app.resources;

import app.webkit.command.NavigationClientCommand;

public interface PushCommand extends NavigationClientCommand {

}
