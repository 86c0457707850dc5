package com.quanerex.android.remedy.dtos.mask;

import com.quanerex.android.remedy.widgets.RemedyEditText;

/**
 * The chars a user typed into a masked field, without the mask's literals.
 */
public class RemedyText {

    private final StringBuilder value = new StringBuilder();

    public int length() {
        return value.length();
    }

    public char charAt(final int index) {
        return value.charAt(index);
    }

    /**
     * Inserts at the index as many chars of the text as fit under the max length, and returns how
     * many were inserted.
     */
    public int addToString(final String text, final int index, final int maxLength) {
        final int added = Math.max(0, Math.min(text.length(), maxLength - value.length()));
        value.insert(index, text, 0, added);
        return added;
    }

    /**
     * Removes the chars from the range's start up to, not including, its end.
     */
    public void subtractFromString(final RemedyEditText.Range range) {
        value.delete(range.getStart(), Math.min(range.getEnd(), value.length()));
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
