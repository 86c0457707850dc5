package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The annotation strings are lowercase forms of the constant names; keep both in step.
 */
@Model
public enum HeaderMode {
    @f9.c_2("collapsed")
    COLLAPSED,
    @f9.c_2("expanded")
    EXPANDED,
    @f9.c_2("transparent")
    TRANSPARENT
}
