/*
 * Holds an option's id and six display texts, all starting as empty strings. Equality and hashCode
 * use only the id and the primary, secondary and tertiary texts, so two options differing only in
 * leading text, caption or trailing text count as equal and hash alike, which matters for list
 * lookups such as contains. toString prints the four compared fields through InfoBuilder, skipping
 * any that are empty.
 */
package com.quanerex.android.maps.views.cards.selectable;

public class SelectableOption {

    private final String optionId;
    private CharSequence primaryText = "";
    private CharSequence secondaryText = "";
    private CharSequence tertiaryText = "";
    private CharSequence leadingText = "";
    private CharSequence caption = "";
    private CharSequence trailingText = "";

    public SelectableOption(String optionId) {
        this.optionId = optionId;
    }

    @Override
    public boolean equals(Object other) {
        // Also returns false for null, since instanceof is false for null.
        if (!(other instanceof SelectableOption)) {
            return false;
        }
        SelectableOption otherOption = (SelectableOption)other;
        return otherOption == this ||
                optionId.equals(otherOption.optionId)
                && primaryText.equals(otherOption.primaryText)
                && secondaryText.equals(otherOption.secondaryText)
                && tertiaryText.equals(otherOption.tertiaryText);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals compares, so equal options always share a hash.
        return ((optionId.hashCode() * 31 + primaryText.hashCode()) * 31 +
                secondaryText.hashCode()) * 31 + tertiaryText.hashCode();
    }

    @Override
    public String toString() {
        // For an option whose id and texts are all empty this prints "{\n\n}", which a parent dump
        // omits.
        return new InfoBuilder()
                .addField("id", optionId)
                .addField("primary_text", primaryText)
                .addField("secondary_text", secondaryText)
                .addField("tertiary_text", tertiaryText)
                .toString();
    }

    CharSequence getLeadingText() {
        return leadingText;
    }

    CharSequence getPrimaryText() {
        return primaryText;
    }

    CharSequence getCaption() {
        return caption;
    }

    CharSequence getSecondaryText() {
        return secondaryText;
    }

    CharSequence getTrailingText() {
        return trailingText;
    }

    CharSequence getTertiaryText() {
        return tertiaryText;
    }
}
