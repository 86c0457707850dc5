/*
 * Payload for a storage update: a map of values and a mode string, readable through getters. TYPE
 * exposes the event type key. With no setters, both fields stay null after the no-argument
 * constructor unless they are filled reflectively.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Map;

@Model
public class UpdateStorageEventData implements Serializable {

    public static final String TYPE = "update_storage";

    private static final long serialVersionUID = -6390679071681153765L;

    private Map<String, Object> storageData;

    private String mode;

    public UpdateStorageEventData() {
        //empty
    }

    UpdateStorageEventData(final UpdateStorageEventData.Builder builder) {
        // Always fails with a NullPointerException.
        throw null;
    }

    public String getMode() {
        return mode;
    }

    public Map<String, Object> getStorageData() {
        return storageData;
    }

    public static class Builder {

    }
}
