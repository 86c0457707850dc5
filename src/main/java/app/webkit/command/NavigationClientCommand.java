package app.webkit.command;

/**
 * A navigation step that a router builds and a command runner executes.
 */
public interface NavigationClientCommand {

    void execute();
}
