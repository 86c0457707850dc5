/*
 * Holds five immutable integer paddings: left, right, top and bottom around a segment, plus a left
 * padding for the text-and-icon layout. Instances behave as values: equals and hashCode both cover
 * all five fields in declaration order, so two configs with the same numbers are interchangeable
 * as map keys. Changes are made by copying, either with copy, which takes all five values, or with
 * copy$default, which fills selected arguments from an existing instance before delegating to
 * copy.
 */
package andes.segment;

/**
 * Base configuration for AndesSegment
 * @param segmentPaddingLeft [Number]: Start segment padding
 * @param segmentPaddingRight [Number]: End segment padding
 * @param segmentPaddingTop [Number]: Top segment padding
 * @param segmentPaddingBottom [Number]: Bottom segment padding
 * @param textIconPaddingLeft [Number]: IconAndText segment padding
 */
public final class SegmentPaddingConfig {

    public SegmentPaddingConfig(int segmentPaddingLeft, int segmentPaddingRight, int segmentPaddingTop, int segmentPaddingBottom, int textIconPaddingLeft) {
        this.segmentPaddingLeft = segmentPaddingLeft;
        this.segmentPaddingRight = segmentPaddingRight;
        this.segmentPaddingTop = segmentPaddingTop;
        this.segmentPaddingBottom = segmentPaddingBottom;
        this.textIconPaddingLeft = textIconPaddingLeft;
    }

    /**
     * Each set bit of mask replaces the matching argument with the value already held by config: 1
     * for left, 2 for right, 4 for top, 8 for bottom and 16 for textIconLeft. For example, mask 5
     * keeps config's left and top and takes right, bottom and textIconLeft as passed; mask 0 uses
     * every argument, and mask 31 yields an equal copy.
     */
    public static SegmentPaddingConfig copy$default(SegmentPaddingConfig config, int left, int right, int top, int bottom, int textIconLeft, int mask, Object unused) {
        if ((mask & 1) != 0) {
            left = config.segmentPaddingLeft;
        }

        if ((mask & 2) != 0) {
            right = config.segmentPaddingRight;
        }

        if ((mask & 4) != 0) {
            top = config.segmentPaddingTop;
        }

        if ((mask & 8) != 0) {
            bottom = config.segmentPaddingBottom;
        }

        if ((mask & 16) != 0) {
            textIconLeft = config.textIconPaddingLeft;
        }

        return config.copy(left, right, top, bottom, textIconLeft);
    }

    public final SegmentPaddingConfig copy(int segmentPaddingLeft, int segmentPaddingRight, int segmentPaddingTop, int segmentPaddingBottom, int textIconPaddingLeft) {
        return new SegmentPaddingConfig(segmentPaddingLeft, segmentPaddingRight, segmentPaddingTop, segmentPaddingBottom, textIconPaddingLeft);
    }

    public final int getSegmentPaddingBottom() {
        return this.segmentPaddingBottom;
    }

    public final int getSegmentPaddingLeft() {
        return this.segmentPaddingLeft;
    }

    public final int getSegmentPaddingRight() {
        return this.segmentPaddingRight;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; any other type, including null, falls to the else
        // branch and is unequal.
        if (this != other) {
            if (other instanceof SegmentPaddingConfig) {
                SegmentPaddingConfig config = (SegmentPaddingConfig)other;
                if (this.segmentPaddingLeft != config.segmentPaddingLeft) {
                    return false;
                }

                if (this.segmentPaddingRight != config.segmentPaddingRight) {
                    return false;
                }

                if (this.segmentPaddingTop != config.segmentPaddingTop) {
                    return false;
                }

                if (this.segmentPaddingBottom != config.segmentPaddingBottom) {
                    return false;
                }

                if (this.textIconPaddingLeft != config.textIconPaddingLeft) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public final int getSegmentPaddingTop() {
        return this.segmentPaddingTop;
    }

    public final int getTextIconPaddingLeft() {
        return this.textIconPaddingLeft;
    }

    @Override
    public int hashCode() {
        // Folds the fields into a base-31 polynomial with left weighted highest; Integer.hashCode
        // returns the int itself, so left 1 with all others 0 gives 31^4 = 923521, and large
        // values simply wrap on overflow.
        return ((((Integer.hashCode(this.segmentPaddingLeft) * 31 + Integer.hashCode(this.segmentPaddingRight)) * 31 + Integer.hashCode(this.segmentPaddingTop)) * 31 + Integer.hashCode(this.segmentPaddingBottom)) * 31 + Integer.hashCode(this.textIconPaddingLeft));
    }

    @Override
    public String toString() {
        return "AndesSegmentConfig(segmentPaddingLeft=" + this.segmentPaddingLeft + ", segmentPaddingRight=" + this.segmentPaddingRight + ", segmentPaddingTop=" + this.segmentPaddingTop + ", segmentPaddingBottom=" + this.segmentPaddingBottom + ", textIconPaddingLeft=" + this.textIconPaddingLeft + ")";
    }

    private final int segmentPaddingLeft;
    private final int segmentPaddingRight;
    private final int segmentPaddingTop;
    private final int segmentPaddingBottom;
    private final int textIconPaddingLeft;
}
