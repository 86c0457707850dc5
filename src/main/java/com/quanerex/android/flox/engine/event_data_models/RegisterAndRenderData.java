/*
 * Register-and-show payload holding one brick, with a setter and the RegisterAndShowData getter,
 * so callers can handle it alongside the modal and bottom-sheet variants.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

@Model
public class RegisterAndRenderData implements RegisterAndShowData {

    private static final long serialVersionUID = -6362839769492508850L;

    private FloxBrick brick;

    @Override
    public FloxBrick getBrick() {
        return brick;
    }

    public void setBrick(FloxBrick brick) {
        this.brick = brick;
    }
}
