/*
 * Payload for a reload event carrying a list of bricks. With only a no-argument constructor and no
 * setter, the list stays null unless it is filled reflectively.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;
import java.util.List;

@Model
public class ReloadEventData implements Serializable {

    private static final long serialVersionUID = -4805307864639202411L;

    private List<FloxBrick> bricks;

    public ReloadEventData() {
        //empty
    }

    public List<FloxBrick> getBricks() {
        return bricks;
    }

}
