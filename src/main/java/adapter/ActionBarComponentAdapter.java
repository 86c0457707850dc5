/*
 * Lets an action bar component be passed wherever a SearchComponent is expected, holding it in a
 * final field set once at construction.
 */
package adapter;

import com.quanerex.android.action.bar.ActionBarComponent;

import search.SearchComponent;

/**
 * Offers an action bar as the screen's search.
 */
public final class ActionBarComponentAdapter implements SearchComponent {

    private final ActionBarComponent actionBarComponent;

    public ActionBarComponentAdapter(final ActionBarComponent actionBarComponent) {
        this.actionBarComponent = actionBarComponent;
    }
}
