/*
 * Common type for register-and-show payloads, each exposing the single brick it carries.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;

public interface RegisterAndShowData extends Serializable {
    public FloxBrick getBrick();
}
