/*
 * Immutable snapshot of a step's progress: an id, the current and total counts, a hidden flag and
 * a text, which ProgressWidget reads to fill its bar and label.
 */
package com.quanerex.android.remedy.prinolin.widgets.progress_widget;

import com.quanerex.android.commons.serialization.annotations.Model;

import items.Identifiable;

@Model
public class ProgressModel implements Identifiable {
    private final String id;
    private final int total;
    private final int current;
    private final boolean hidden;
    private final String description;

    /**
     * Takes current before total, the reverse of the field order, so step 3 of 10 is passed as
     * (id, 3, 10, ...).
     */
    public ProgressModel(String id, int current, int total, boolean hidden, String description) {
        this.id = id;
        this.current = current;
        this.total = total;
        this.hidden = hidden;
        this.description = description;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHidden() {
        return hidden;
    }
}
