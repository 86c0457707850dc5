/*
 * Builder that creates no view and binds nothing; callers here either skip a null view or replace
 * it with an empty one.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public class NullBrickViewBuilder implements BrickViewBuilder<View, Object> {

    @Override
    public View createView(Flox flox) {
        return null;
    }

    @Override
    public void bindView(Flox flox, View view, FloxBrick<Object> brick) {
        // NullBrickViewBuilder should not do anything.
    }
}
