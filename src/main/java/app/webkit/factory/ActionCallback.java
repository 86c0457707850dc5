/*
 * Single-method callback with no arguments or result, invoked to carry out an action.
 */
package app.webkit.factory;

public interface ActionCallback {
    void execute();
}
