/*
 * Holds only the id of the brick to render, through a plain getter and setter pair; the id is null
 * until it is set.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Parsed event data for render event.
 */
@Model
public class RenderEventData implements Serializable {

    private static final long serialVersionUID = 7178199455888402649L;

    private String brickId;

    public String getBrickId() {
        return brickId;
    }

    public void setBrickId(final String brickId) {
        this.brickId = brickId;
    }

}
