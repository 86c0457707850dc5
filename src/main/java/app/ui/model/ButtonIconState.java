/*
 * Exposes a button label and an icon orientation through getters; the class declares no
 * constructor arguments or setters for them.
 */
package app.ui.model;

import com.quanerex.android.andesui.button.hierarchy.AndesButtonIconOrientation;

public final class ButtonIconState {

    private String label;

    private AndesButtonIconOrientation iconOrientation;

    public final String getLabel() {
        return label;
    }

    public final AndesButtonIconOrientation getIconOrientation() {
        return iconOrientation;
    }
}
