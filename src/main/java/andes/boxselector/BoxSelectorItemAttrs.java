/*
 * Immutable value that holds an item's selected, enabled and error flags, a corner radius and a
 * set of padding values. No field changes after construction, and callers get variants through
 * copy or copy$default, which each build a new object. equals and hashCode cover every field and
 * compare floats with Float.compare, so two instances with matching values behave as the same key
 * in hashed collections.
 */
package andes.boxselector;

public final class BoxSelectorItemAttrs {

    private final boolean selected;
    private final boolean enabled;
    private final boolean error;
    private final float radius;
    /**
     * Fallback padding stored next to the per-side values; this class keeps all of them and sets
     * no precedence among them.
     */
    private final float generalPadding;
    private final float paddingTop;
    private final float paddingBottom;
    private final float paddingLeft;
    private final float paddingRight;
    /**
     * Start and end are stored apart from left and right, and nothing here reconciles the two
     * pairs.
     */
    private final float paddingStart;
    private final float paddingEnd;

    public BoxSelectorItemAttrs(boolean selected, boolean enabled, boolean error, float radius, float generalPadding, float paddingTop, float paddingBottom, float paddingLeft, float paddingRight, float paddingStart, float paddingEnd) {
        this.selected = selected;
        this.enabled = enabled;
        this.error = error;
        this.radius = radius;
        this.generalPadding = generalPadding;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    /**
     * Fills in defaults by bit mask: a set bit keeps that field from the given instance, and a
     * clear bit takes the argument. The bits run from 1 for selected to 1024 for paddingEnd, in
     * constructor order. Example: mask 9 (1 + 8) keeps selected and radius from the original and
     * uses the passed values for the other nine fields. Mask 0 ignores the original, and mask 2047
     * returns an equal copy.
     */
    public static BoxSelectorItemAttrs copy$default(BoxSelectorItemAttrs boxSelectorItemAttrs, boolean selected, boolean enabled, boolean error, float radius, float generalPadding, float paddingTop, float paddingBottom, float paddingLeft, float paddingRight, float paddingStart, float paddingEnd, int mask, Object marker) {
        return boxSelectorItemAttrs.copy((mask & 1) != 0 ? boxSelectorItemAttrs.selected : selected, (mask & 2) != 0 ? boxSelectorItemAttrs.enabled : enabled, (mask & 4) != 0 ? boxSelectorItemAttrs.error : error, (mask & 8) != 0 ? boxSelectorItemAttrs.radius : radius, (mask & 16) != 0 ? boxSelectorItemAttrs.generalPadding : generalPadding, (mask & 32) != 0 ? boxSelectorItemAttrs.paddingTop : paddingTop, (mask & 64) != 0 ? boxSelectorItemAttrs.paddingBottom : paddingBottom, (mask & 128) != 0 ? boxSelectorItemAttrs.paddingLeft : paddingLeft, (mask & 256) != 0 ? boxSelectorItemAttrs.paddingRight : paddingRight, (mask & 512) != 0 ? boxSelectorItemAttrs.paddingStart : paddingStart, (mask & 1024) != 0 ? boxSelectorItemAttrs.paddingEnd : paddingEnd);
    }

    /**
     * Builds a new instance from all eleven arguments and takes no field from this instance, so
     * callers must pass every value.
     */
    public final BoxSelectorItemAttrs copy(boolean selected, boolean enabled, boolean error, float radius, float generalPadding, float paddingTop, float paddingBottom, float paddingLeft, float paddingRight, float paddingStart, float paddingEnd) {
        return new BoxSelectorItemAttrs(selected, enabled, error, radius, generalPadding, paddingTop, paddingBottom, paddingLeft, paddingRight, paddingStart, paddingEnd);
    }

    public final float getGeneralPadding() {
        return this.generalPadding;
    }

    public final float getPaddingBottom() {
        return this.paddingBottom;
    }

    public final float getPaddingEnd() {
        return this.paddingEnd;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoxSelectorItemAttrs)) {
            return false;
        }
        BoxSelectorItemAttrs boxSelectorItemAttrs = (BoxSelectorItemAttrs) other;
        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which keeps equals consistent with the Float.hashCode calls below.
        return this.selected == boxSelectorItemAttrs.selected && this.enabled == boxSelectorItemAttrs.enabled && this.error == boxSelectorItemAttrs.error && Float.compare(this.radius, boxSelectorItemAttrs.radius) == 0 && Float.compare(this.generalPadding, boxSelectorItemAttrs.generalPadding) == 0 && Float.compare(this.paddingTop, boxSelectorItemAttrs.paddingTop) == 0 && Float.compare(this.paddingBottom, boxSelectorItemAttrs.paddingBottom) == 0 && Float.compare(this.paddingLeft, boxSelectorItemAttrs.paddingLeft) == 0 && Float.compare(this.paddingRight, boxSelectorItemAttrs.paddingRight) == 0 && Float.compare(this.paddingStart, boxSelectorItemAttrs.paddingStart) == 0 && Float.compare(this.paddingEnd, boxSelectorItemAttrs.paddingEnd) == 0;
    }

    public final float getPaddingLeft() {
        return this.paddingLeft;
    }

    public final float getPaddingRight() {
        return this.paddingRight;
    }

    public final float getPaddingStart() {
        return this.paddingStart;
    }

    @Override
    public int hashCode() {
        // The seed is 1 when selected and 0 otherwise. Each later field multiplies the running
        // value by 31 before adding its own hash, in the same order that equals compares them.
        int selectedBit = this.selected ? 1 : 0;
        int result = selectedBit;
        if (selectedBit != 0) {
            result = 1;
        }
        int enabledResult = ((result * 31) + (this.enabled ? 1 : 0)) * 31;
        int errorBit = this.error ? 1 : 0;
        // Example: with all flags false and every float 0.0f the result is 0, since
        // Float.hashCode(0.0f) is 0. With only selected true, the seed 1 is multiplied by 31 ten
        // times, and that value wraps past the int range without error.
        return ((((((((((((((((enabledResult + errorBit) * 31) + Float.hashCode(this.radius)) * 31) + Float.hashCode(this.generalPadding)) * 31) + Float.hashCode(this.paddingTop)) * 31) + Float.hashCode(this.paddingBottom)) * 31) + Float.hashCode(this.paddingLeft)) * 31) + Float.hashCode(this.paddingRight)) * 31) + Float.hashCode(this.paddingStart)) * 31) + Float.hashCode(this.paddingEnd);
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isError() {
        return this.error;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public String toString() {
        // Lists every field by name, in declaration order.
        return "AndesBoxSelectorItemAttrs(isSelected=" + this.selected + ", isEnabled=" + this.enabled + ", isError=" + this.error + ", radius=" + this.radius + ", generalPadding=" + this.generalPadding + ", paddingTop=" + this.paddingTop + ", paddingBottom=" + this.paddingBottom + ", paddingLeft=" + this.paddingLeft + ", paddingRight=" + this.paddingRight + ", paddingStart=" + this.paddingStart + ", paddingEnd=" + this.paddingEnd + ")";
    }
}
