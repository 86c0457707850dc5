/*
 * Action subtype adding a numeric id and a menu-action flag. It overrides getText so that a
 * missing text falls back to a generated string.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public class HeaderAction extends Action {
    private static final long serialVersionUID = 5994962143182859939L;

    private int id;

    private boolean menuAction;

    HeaderAction(HeaderActionBuilder builder) {
        super(builder);
        // not supported: always throws
        throw null;
    }

    /**
     * Neither Action nor HeaderAction overrides hashCode, so the fallback is the identity hash in
     * decimal, e.g. 12345 becomes "12345", and it differs per instance.
     */
    @Override
    public String getText() {
        String text = super.getText();

        if (text == null) {
            text = Integer.toString(hashCode());
        }

        return text;
    }

    public boolean isMenuAction() {
        return menuAction;
    }

    public static class HeaderActionBuilder extends ActionBuilder {
    }
}
