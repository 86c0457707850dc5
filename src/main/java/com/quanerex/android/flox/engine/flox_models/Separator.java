/*
 * Decides whether list separators are drawn and which items skip one, by position or by brick id,
 * through a SeparatorExclusion. The constructor only throws, so instances cannot be created
 * through it. shouldExclude answers per item, and merge appends another separator's exclusions
 * into this one in place.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;

@Model
public final class Separator implements Serializable {
    private static final long serialVersionUID = 1981566792103799918L;

    private SeparatorExclusion exclude;
    private boolean disabled;

    Separator(SeparatorMarker placeholder) {
        throw null;
    }

    /**
     * An index match is checked first, then the brick id: with indexes [2] and brickIds ["a"],
     * ("b", 2) and ("a", 5) both return true and ("b", 5) returns false.
     */
    public boolean shouldExclude(String model, int index) {
        if (exclude != null) {
            List<Integer> indexes = exclude.getIndexes();
            if (indexes != null && indexes.contains(index)) {
                return true;
            }

            List<String> models = exclude.getBrickIds();
            if (models != null) {
                return models.contains(model);
            }
        }

        return false;
    }

    public void merge(Separator other) {
        // Nothing merges unless both sides have an exclusion, and the other's disabled flag is
        // never copied.
        if (other == null || other.exclude == null || exclude == null) {
            return;
        }

        List<Integer> otherIndexes = other.exclude.getIndexes();
        List<Integer> indexes = exclude.getIndexes();
        if (otherIndexes != null && indexes != null) {
            // The getters return the live lists, so addAll changes this exclusion directly;
            // duplicates are kept, e.g. merging [1] into [1] gives [1, 1].
            indexes.addAll(otherIndexes);
        }

        List<String> otherModels = other.exclude.getBrickIds();
        List<String> models = exclude.getBrickIds();
        if (otherModels != null && models != null) {
            models.addAll(otherModels);
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class SeparatorMarker {
    }
}
