/*
 * Ties a navigation action to the resumed activity. On resume the behaviour builds its action
 * through createAction and stores it in NavigationRegistry. On pause it clears the registry, so
 * the registry holds an action only between those two calls.
 */
package com.quanerex.android.commons.navigation;

public abstract class NavigationBehaviour extends behaviours.ActivityBehaviour {

    private static Factory factory;

    public static NavigationBehaviour createDefault() {
        // With no factory set, the fallback's createAction returns null, so onResume stores
        // nothing.
        return factory != null ? factory.create() : new NavigationBehaviour() {
            @Override
            protected NavigationAction createAction() {
                return null;
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        detachAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        final NavigationAction action = getComponent(NavigationAction.class);
        if (action != null) {
            attachAction(action);
        }
    }

    @Override
    public <Component> Component getComponent(final Class<Component> componentClass) {
        // Matches NavigationAction and Object; a new action is created on each call.
        return componentClass.isAssignableFrom(NavigationAction.class) ? (Component) createAction() : null;
    }

    protected final void attachAction(final NavigationAction action) {
        NavigationRegistry.setAction(action);
    }

    protected final void detachAction() {
        NavigationRegistry.clearAction();
    }

    protected abstract NavigationAction createAction();

    public interface Factory {
        NavigationBehaviour create();
    }
}
