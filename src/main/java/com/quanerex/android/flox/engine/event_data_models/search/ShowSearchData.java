/*
 * Serializable payload for a search display: a search event, a background, a placeholder, a value
 * and a storage key, exposed only through getters. The sole constructor takes a
 * ShowSearchDataBuilder, which declares no members.
 */
package com.quanerex.android.flox.engine.event_data_models.search;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.io.Serializable;

@Model
public class ShowSearchData implements Serializable {
    private static final long serialVersionUID = 4150656709803197612L;

    private FloxEvent searchEvent;

    private String background;

    private String placeholder;

    private String value;

    private String storageKey;

    ShowSearchData(final ShowSearchDataBuilder builder) {
        // not supported: always throws
        throw null;
    }

    /**
     * No code in this class assigns any field, so each getter returns what deserialization
     * restored, or null.
     */
    public String getBackground() {
        return background;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public FloxEvent getSearchEvent() {
        return searchEvent;
    }

    public String getStorageKey() {
        return storageKey;
    }

    public String getValue() {
        return value;
    }

    public static final class ShowSearchDataBuilder {

    }
}
