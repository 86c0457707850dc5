/*
 * Holds at most one global action, set and cleared by NavigationBehaviour, and runs it on execute;
 * execute does nothing while none is set.
 */
package com.quanerex.android.commons.navigation;

public final class NavigationRegistry {

    private static NavigationAction action;

    public static void execute() {
        if (action != null) {
            action.run();
        }
    }

    /* package */ static void setAction(final NavigationAction navigationAction) {
        action = navigationAction;
    }

    /* package */ static void clearAction() {
        action = null;
    }
}
