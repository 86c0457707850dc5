/*
 * Holds the category, action and label of a Google Analytics event, read by
 * GoogleAnalyticsTrackHandler when it sends an event.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class FloxGoogleAnalyticsEventTrackData implements Serializable {

    private static final long serialVersionUID = -2879320441123857727L;

    private final String action;

    private final String category;

    private final String label;

    /**
     * Takes category before action, while the handler passes action before category to GATracker.
     */
    public FloxGoogleAnalyticsEventTrackData(final String category, final String action, final String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }
}
