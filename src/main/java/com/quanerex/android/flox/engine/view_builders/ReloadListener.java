package com.quanerex.android.flox.engine.view_builders;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;

public interface ReloadListener extends Serializable {

    /**
     * Called when the brick is reloaded.
     *
     * @param brick The brick.
     */
    void onReload(FloxBrick brick);
}
