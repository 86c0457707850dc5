/*
 * Register-and-show payload for a modal, carrying the brick plus a deprecated title and a type
 * string, all read-only.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

@Model
public class RegisterAndShowModalData implements RegisterAndShowData {

    private static final long serialVersionUID = -8147078659142938231L;

    private FloxBrick brick;

    @Deprecated
    private String title;

    /**
     * Null when absent; a null type passed to ModalFactoryRegistry.createDialog falls back to the
     * card factory.
     */
    private String type;

    @Override
    public FloxBrick getBrick() {
        return brick;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
