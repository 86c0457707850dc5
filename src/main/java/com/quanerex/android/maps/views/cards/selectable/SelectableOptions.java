/*
 * Holds a title, a list of options and the chosen one. The selection is resolved lazily: the first
 * read picks the first option, or a placeholder with an empty id when the list is empty, and
 * stores it. selectOption only accepts options the list contains.
 */
package com.quanerex.android.maps.views.cards.selectable;

import java.util.ArrayList;
import java.util.List;

public class SelectableOptions {

    private CharSequence title = "";
    private final List<SelectableOption> options = new ArrayList<>();
    private SelectableOption selectedOption;

    SelectableOption getSelectedOption() {
        // The fallback is stored, so options added later through getOptions do not change it until
        // selectOption picks one.
        if (selectedOption == null) {
            if (options.isEmpty()) {
                // Setup a defaulted, empty, option for cases where nothing is set in selectable options
                selectedOption = new SelectableOption("");
            } else {
                selectedOption = options.get(0);
            }
        }
        return selectedOption;
    }

    public SelectableOptions selectOption(SelectableOption option) {
        // contains uses SelectableOption.equals, so an equal but distinct instance is accepted and
        // stored as passed.
        if (options.contains(option)) {
            selectedOption = option;
        }
        return this;
    }

    @Override
    public String toString() {
        return new InfoBuilder()
                .addField("title", title)
                .addListField("list", options)
                .addObjectField("selected_option", selectedOption)
                .toString();
    }

    boolean hasMultipleOptions() {
        return options.size() > 1;
    }

    List<SelectableOption> getOptions() {
        // Returns the live list, so callers' changes alter these options.
        return options;
    }

    CharSequence getTitle() {
        return title;
    }

    public boolean isEmpty() {
        return options.isEmpty();
    }
}
