/*
 * Data for a paginated list brick: pagination and reload request events, a background color,
 * scrolling settings and a separator. Implementing Mergeable lets FloxBrick.updateData update an
 * existing instance in place.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;

import java.io.Serializable;

@Model
public class PaginatedListBrickData
    implements Mergeable<PaginatedListBrickData>, HasBackgroundColor, Serializable {

    public static final String TYPE = "paginated_list";

    private static final long serialVersionUID = -9214289838395956407L;

    private FloxEvent<RequestEventData> paginationEvent;

    private String backgroundColor;

    private FloxEvent<RequestEventData> reloadEvent;

    private Scrolling scrolling;

    private Separator separator;

    /**
     * Always takes the incoming pagination event, even when it is null. Adopts the incoming
     * separator when none is held, and otherwise delegates to Separator.merge. backgroundColor,
     * reloadEvent and scrolling are left as they were.
     */
    @Override
    public void merge(final PaginatedListBrickData value) {
        paginationEvent = value.getPaginationEvent();

        if (separator == null) {
            separator = value.separator;
        } else {
            separator.merge(value.separator);
        }
    }

    public FloxEvent<RequestEventData> getPaginationEvent() {
        return paginationEvent;
    }

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public FloxEvent<RequestEventData> getReloadEvent() {
        return reloadEvent;
    }

    public Scrolling getScrolling() {
        return scrolling;
    }

    public Separator getSeparator() {
        return separator;
    }
}
