/*
 * Immutable holder for a general padding plus left, top, right, bottom, start and end values, with
 * equality based on all seven floats. It carries padding only, with no state flags. Its
 * constructor takes the sides in left, top, right, bottom order, which differs from the top,
 * bottom, left, right order of BoxSelectorItemAttrs. When converting between the two, map
 * arguments by name, not by position.
 */
package andes.boxselector;

final class PaddingItem {
    private final float generalPadding;
    private final float paddingLeft;
    private final float paddingTop;
    private final float paddingRight;
    private final float paddingBottom;
    private final float paddingStart;
    private final float paddingEnd;

    public PaddingItem(float generalPadding, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, float paddingStart, float paddingEnd) {
        this.generalPadding = generalPadding;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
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

    public final float getPaddingLeft() {
        return this.paddingLeft;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaddingItem)) {
            return false;
        }
        PaddingItem paddingItem = (PaddingItem) other;
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, which matches
        // Float.hashCode so equal items get equal hashes.
        return Float.compare(this.generalPadding, paddingItem.generalPadding) == 0 && Float.compare(this.paddingLeft, paddingItem.paddingLeft) == 0 && Float.compare(this.paddingTop, paddingItem.paddingTop) == 0 && Float.compare(this.paddingRight, paddingItem.paddingRight) == 0 && Float.compare(this.paddingBottom, paddingItem.paddingBottom) == 0 && Float.compare(this.paddingStart, paddingItem.paddingStart) == 0 && Float.compare(this.paddingEnd, paddingItem.paddingEnd) == 0;
    }

    public final float getPaddingStart() {
        return this.paddingStart;
    }

    public final float getPaddingRight() {
        return this.paddingRight;
    }

    @Override
    public int hashCode() {
        // Folds the seven hashes in constructor order with factor 31. Example: if every value is
        // 0.0f, each Float.hashCode is 0 and the result is 0.
        return (((((((((((Float.hashCode(this.generalPadding) * 31) + Float.hashCode(this.paddingLeft)) * 31) + Float.hashCode(this.paddingTop)) * 31) + Float.hashCode(this.paddingRight)) * 31) + Float.hashCode(this.paddingBottom)) * 31) + Float.hashCode(this.paddingStart)) * 31) + Float.hashCode(this.paddingEnd);
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    @Override
    public String toString() {
        // Prints the seven values in constructor order.
        return "PaddingItem(generalPadding=" + this.generalPadding + ", paddingLeft=" + this.paddingLeft + ", paddingTop=" + this.paddingTop + ", paddingRight=" + this.paddingRight + ", paddingBottom=" + this.paddingBottom + ", paddingStart=" + this.paddingStart + ", paddingEnd=" + this.paddingEnd + ")";
    }
}
