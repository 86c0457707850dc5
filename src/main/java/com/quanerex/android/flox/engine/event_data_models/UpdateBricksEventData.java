/*
 * Payload listing bricks to update, with TYPE exposing its event type key as a public constant.
 * The list has no setter, so after the no-argument constructor it stays null unless it is filled
 * reflectively.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;
import java.util.List;

@Model
public class UpdateBricksEventData implements Serializable {

    public static final String TYPE = "update_bricks";

    private static final long serialVersionUID = 5662315616426898692L;

    private List<FloxBrick> bricks;

    public UpdateBricksEventData() {
        //empty
    }

    UpdateBricksEventData(final UpdateBricksEventData.Builder builder) {
        // Always fails with a NullPointerException.
        throw null;
    }

    public List<FloxBrick> getBricks() {
        return bricks;
    }

    public static class Builder {

    }
}
