/*
 * Collects "name: value" text lines and joins them either into a brace-wrapped, comma-separated
 * block (toString) or a plain newline-separated block (build). Each add method appends at most one
 * line and returns the builder for chaining. Empty values are dropped, and a builder with no lines
 * prints as "{\n\n}", the exact text addObjectField treats as empty when nested objects print
 * themselves through another InfoBuilder.
 */
package com.quanerex.android.maps.views.cards.selectable;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoBuilder {
    private final List<String> lines = new ArrayList<>();

    public InfoBuilder addField(CharSequence fieldName, CharSequence fieldValue) {
        if (!TextUtils.isEmpty(fieldValue)) {
            lines.add(String.format("%1$s: %2$s", fieldName, fieldValue));
        }
        return this;
    }

    InfoBuilder addObjectField(CharSequence fieldName, Object fieldValue) {
        if (fieldValue != null) {
            String stringValue = fieldValue.toString();
            // Values rendering as an empty block are skipped
            if (!TextUtils.isEmpty(stringValue) && !"{\n\n}".equals(stringValue)) {
                lines.add(String.format("%1$s: %2$s", fieldName, stringValue));
            }
        }
        return this;
    }

    InfoBuilder addListField(CharSequence fieldName, List<?> fieldValue) {
        // The list must not be null; an empty list adds no line.
        if (!fieldValue.isEmpty()) {
            // Elements print through their own toString, so option objects appear as their own
            // brace blocks inside the square brackets.
            String stringValue = TextUtils.join(", ", fieldValue);
            lines.add(String.format("%1$s: [%2$s]", fieldName, stringValue));
        }
        return this;
    }

    InfoBuilder addLine(CharSequence fieldValue) {
        lines.add(fieldValue.toString());
        return this;
    }

    @Override
    public String toString() {
        // For lines "a: 1" and "b: 2" this yields "{\na: 1,\nb: 2\n}"; with no lines it yields
        // "{\n\n}".
        return String.format("{\n%1$s\n}", TextUtils.join(",\n", lines));
    }

    String build() {
        return TextUtils.join("\n", lines);
    }
}
