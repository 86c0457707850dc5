/*
 * Acts as the fallback builder for a brick type that has no builder of its own; both steps only
 * log an error naming that type, and no view is produced.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public class UnknownBrickBuilder implements BrickViewBuilder {
    private final String brickType;

    public UnknownBrickBuilder(String brickType) {
        this.brickType = brickType;
    }

    private void logError(String message) {
        // The type follows the message, which is why each message ends in a colon and a space.
        Log.error(this, message + brickType);
    }

    @Override
    public View createView(Flox flox) {
        logError("tried to build an unknown brick type: ");
        // Callers receive null here and must cope with a missing view for this brick.
        return null;
    }

    @Override
    public void bindView(Flox flox, View view, FloxBrick model) {
        logError("tried to bind an unknown brick type: ");
    }
}
