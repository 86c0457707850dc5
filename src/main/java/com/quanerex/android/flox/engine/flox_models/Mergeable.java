/*
 * Contract for folding a second value of type D into this instance.
 */
package com.quanerex.android.flox.engine.flox_models;

public interface Mergeable<D> {
    void merge(D second);
}
