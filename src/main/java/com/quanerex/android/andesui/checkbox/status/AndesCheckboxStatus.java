package com.quanerex.android.andesui.checkbox.status;

/**
 * Whether an {@code AndesCheckbox} is ticked.
 */
public enum AndesCheckboxStatus {
    SELECTED,
    UNSELECTED;

    /**
     * Reads a status back from its name, as stored with {@link #name()}.
     */
    public static AndesCheckboxStatus fromName(String name) {
        return valueOf(name);
    }
}
