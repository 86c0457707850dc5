/*
 * Lists the brick ids and positions that skip a separator. Each getter creates an empty ArrayList
 * on first access and returns the live list, so the result is never null and callers such as
 * Separator.merge can append to it. The constructor only throws.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Model
public final class SeparatorExclusion implements Serializable {
    private static final long serialVersionUID = 1159257054723857764L;

    private List<String> brickIds;
    private List<Integer> indexes;

    SeparatorExclusion(SeparatorExclusionMarker placeholder) {
        throw null;
    }

    public List<String> getBrickIds() {
        if (brickIds == null) {
            brickIds = new ArrayList<>();
        }

        return brickIds;
    }

    public List<Integer> getIndexes() {
        if (indexes == null) {
            indexes = new ArrayList<>();
        }

        return indexes;
    }

    public static class SeparatorExclusionMarker {
    }
}
