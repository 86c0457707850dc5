/*
 * Holds the scroll flags of a list brick. When the fields are not set, the scroll bar defaults to
 * off and over-scrolling defaults to on.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Scroll settings of a list brick.
 */
@Model
public class Scrolling implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean scrollBarEnabled;
    /**
     * The initializer runs on normal construction, so over-scrolling stays on when a value never
     * arrives.
     */
    private boolean overScrollEnabled = true;

    public boolean isScrollBarEnabled() {
        return scrollBarEnabled;
    }

    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }
}
