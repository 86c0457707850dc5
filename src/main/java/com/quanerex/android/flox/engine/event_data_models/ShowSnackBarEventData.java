/*
 * Immutable snackbar request made of text, an optional action, a style and a duration. These are
 * set through a chained Builder and copied into final fields by build. The Builder composes the
 * action from a label and a list of events rather than accepting a ready-made Action.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.Action;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.io.Serializable;
import java.util.List;

@Model
public class ShowSnackBarEventData implements Serializable {

    private static final long serialVersionUID = 7178199455888402649L;

    private final String text;

    private final Action action;

    private final SnackBarStyle style;

    private final SnackBarDuration duration;

    /**
     * Copies the Builder's values without applying defaults, so an unset style or duration stays
     * null. SnackBarStyle.getDefault and SnackBarDuration.getDefault give NEUTRAL and SHORT for
     * callers that need a fallback.
     */
    ShowSnackBarEventData(final ShowSnackBarEventData.Builder builder) {
        text = builder.text;
        action = builder.action;
        style = builder.style;
        duration = builder.duration;
    }

    public Action getAction() {
        return action;
    }

    public SnackBarDuration getDuration() {
        return duration;
    }

    public SnackBarStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public static class Builder {

        String text;

        Action action;

        SnackBarStyle style;

        SnackBarDuration duration;

        /**
         * Builds a new Action on each call, so calling this twice keeps only the last text and
         * events.
         */
        public Builder setAction(final String text, final List<FloxEvent> events) {
            action = new Action.ActionBuilder().withText(text).withEvents(events).build();
            return this;
        }

        public ShowSnackBarEventData build() {
            return new ShowSnackBarEventData(this);
        }

        public Builder setDuration(final SnackBarDuration duration) {
            this.duration = duration;
            return this;
        }

        public Builder setStyle(final SnackBarStyle style) {
            this.style = style;
            return this;
        }

        public Builder setText(final String text) {
            this.text = text;
            return this;
        }
    }

}
