package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

/**
 * A brick view builder of a module outside the engine.
 */
public interface FloxViewBuilder<V extends View, D> extends BrickViewBuilder<V, D> {
}
