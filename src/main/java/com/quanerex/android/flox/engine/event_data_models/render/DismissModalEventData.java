package com.quanerex.android.flox.engine.event_data_models.render;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Data of a "dismiss_modal" event: the tag the modal was shown under.
 */
@Model
public class DismissModalEventData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String modalTag;

    public String getModalTag() {
        return modalTag;
    }
}
