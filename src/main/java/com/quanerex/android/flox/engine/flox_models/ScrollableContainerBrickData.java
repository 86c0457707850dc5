/*
 * Holds the settings of a scrollable list container: scrolling, separator, reload event and
 * background color. Merging combines separators only; scrolling, reload event and background color
 * keep this instance's values.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;

import java.io.Serializable;

@Model
public class ScrollableContainerBrickData
        implements Mergeable<ScrollableContainerBrickData>, HasBackgroundColor, Serializable {

    public static final String TYPE = "list";
    private static final long serialVersionUID = 5929327099332410878L;

    private Scrolling scrolling;
    private Separator separator;
    private FloxEvent<RequestEventData> reloadEvent;
    private String backgroundColor;


    /**
     * second must not be null, since its separator field is read directly.
     */
    @Override
    public void merge(ScrollableContainerBrickData second) {
        // With no separator of its own this instance takes the other's separator object as is;
        // otherwise Separator.merge appends the other's exclusions into the existing one.
        if (separator == null) {
            separator = second.separator;
        } else {
            separator.merge(second.separator);
        }
    }

    public FloxEvent<RequestEventData> getReloadEvent() {
        return reloadEvent;
    }

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Scrolling getScrolling() {
        return scrolling;
    }

    public Separator getSeparator() {
        return separator;
    }
}
