package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public interface BrickViewBuilder<V extends View, D> {

    /**
     * Called when a View for the given brick is needed.
     */
    default V build(Flox flox, FloxBrick<D> brick) {
        return createView(flox);
    }

    /**
     * Called when a View for the brick is needed.
     * @param flox The {@link Flox} instance
     * @return The created view, or {@code null}
     */
    V createView(Flox flox);

    /**
     * Called when the brick needs to be bound
     * @see #createView(Flox)
     * @see #build(Flox, FloxBrick)
     */
    void bindView(Flox flox, V view, FloxBrick<D> brick);
}
