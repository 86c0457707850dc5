/*
 * Immutable, serializable action holding display text, an icon, an accessibility text and the list
 * of FloxEvent objects it triggers. Instances are made through ActionBuilder, which subclasses
 * such as HeaderActionBuilder extend, and the package-private constructor copies the builder's
 * fields.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;

@Model
public class Action implements Serializable {

    private static final long serialVersionUID = 5056719344208715539L;

    private final String text;

    private final String icon;

    private final String accessibilityText;

    /**
     * Shared by reference with the list given to withEvents, and getEvents returns that same list.
     */
    private final List<FloxEvent> events;

    Action(final ActionBuilder builder) {
        text = builder.text;
        icon = builder.icon;
        events = builder.events;
        accessibilityText = builder.accessibilityText;
    }

    public String getAccessibilityText() {
        return accessibilityText;
    }

    public List<FloxEvent> getEvents() {
        return events;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    /**
     * Only text and events have with* methods, so icon and accessibilityText stay null unless
     * package code sets those builder fields directly.
     */
    public static class ActionBuilder {
        String text;
        String icon;
        String accessibilityText;
        List<FloxEvent> events;

        /**
         * Each call returns a new Action built from the builder's current fields.
         */
        public Action build() {
            return new Action(this);
        }

        public ActionBuilder withEvents(final List<FloxEvent> events) {
            this.events = events;
            return this;
        }

        public ActionBuilder withText(final String text) {
            this.text = text;
            return this;
        }
    }
}
