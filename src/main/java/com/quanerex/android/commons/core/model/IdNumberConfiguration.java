/*
 * Describes one ID-number input rule: name, hint, numeric flag and minimum and maximum length. It
 * is compared by value, so equals and hashCode both use the same five fields. This keeps equal
 * configurations in the same hash bucket.
 */
package com.quanerex.android.commons.core.model;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.Objects;

import app.util2.HashCodeBuilder;

@Model
public class IdNumberConfiguration {

    private String hint;

    private int maxLength;

    private int minLength;

    private String name;

    private boolean numeric;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The exact getClass comparison means a subclass instance never equals an
        // IdNumberConfiguration, even when all fields match.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final IdNumberConfiguration that = (IdNumberConfiguration) other;
        // Both sides of the hint and name comparisons may be null; two null hints or names count
        // as equal.
        return maxLength == that.maxLength && minLength == that.minLength && numeric == that.numeric &&
            (hint != null ? hint.equals(that.hint) : that.hint == null) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so objects that are equal always produce the same
        // hash.
        return new HashCodeBuilder().appendObject(name).appendInt(maxLength).appendInt(minLength)
            .appendBoolean(numeric).appendObject(hint).hashCode();
    }

    @Override
    public String toString() {
        return "IdNumberConfiguration{" +
            "name='" + name + '\'' +
            ", maxLength=" + maxLength +
            ", minLength=" + minLength +
            ", numeric=" + numeric +
            ", hint='" + hint + '\'' +
            '}';
    }
}
