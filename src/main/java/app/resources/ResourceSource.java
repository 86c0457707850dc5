package app.resources;

import app.webkit.command.NavigationClientCommand;

public interface ResourceSource extends NavigationClientCommand {

}
