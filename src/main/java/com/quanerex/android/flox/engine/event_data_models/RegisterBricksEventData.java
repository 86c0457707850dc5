/*
 * Payload listing bricks to register. The getter and setter share the same list reference without
 * copying it, so later changes to a list passed in are visible here.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;
import java.util.List;

@Model
public class RegisterBricksEventData implements Serializable {

    private static final long serialVersionUID = 7346899075047751080L;

    private List<FloxBrick> bricks;

    public List<FloxBrick> getBricks() {
        return bricks;
    }

    public void setBricks(final List<FloxBrick> bricks) {
        this.bricks = bricks;
    }
}
