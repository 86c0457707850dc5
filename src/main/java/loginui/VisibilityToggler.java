/*
 * Base toggler that disables a view on show and re-enables it on hide, ignoring a null view;
 * subclasses call it first.
 */
package loginui;

import android.view.View;

import androidx.annotation.Nullable;

import views.ViewEnabler;

class VisibilityToggler {

    void show(@Nullable View view, boolean show) {
        if(view != null) {
            ViewEnabler.setEnabled(view, false);
        }
    }

    void hide(@Nullable View view) {
        if(view != null) {
            ViewEnabler.setEnabled(view, true);
        }
    }
}
