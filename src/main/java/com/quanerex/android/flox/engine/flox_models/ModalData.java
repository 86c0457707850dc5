package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Data of a "modal" brick; its title replaces the title of the event that shows it.
 */
@Model
public class ModalData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }
}
