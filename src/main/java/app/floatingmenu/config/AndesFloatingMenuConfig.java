package app.floatingmenu.config;

/**
 * Immutable value holder. Two configs are equal only when all five int fields match.
 */
public final class AndesFloatingMenuConfig {

    /** Width of the menu. */
    private final int width;

    /** Height of the menu. */
    private final int height;

    /** Horizontal offset of the menu. */
    private final int xOffset;

    /** Vertical offset of the menu. */
    private final int yOffset;

    /** Animation of the menu. */
    private final int animation;

    public AndesFloatingMenuConfig(int width, int height, int xOffset, int yOffset, int animation) {
        this.width = width;
        this.height = height;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.animation = animation;
    }

    /** @return the animation of the menu. */
    public final int getAnimation() {
        return this.animation;
    }

    /** @return the height of the menu. */
    public final int getHeight() {
        return this.height;
    }

    /** @return the width of the menu. */
    public final int getWidth() {
        return this.width;
    }

    /** @return the horizontal offset. */
    public final int getXOffset() {
        return this.xOffset;
    }

    /** @return the vertical offset. */
    public final int getYOffset() {
        return this.yOffset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(other instanceof AndesFloatingMenuConfig)) return false;

        AndesFloatingMenuConfig config = (AndesFloatingMenuConfig) other;
        if (this.width != config.width) return false;
        if (this.height != config.height) return false;
        if (this.xOffset != config.xOffset) return false;
        if (this.yOffset != config.yOffset) return false;
        return this.animation == config.animation;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same five fields that equals compares, so equal
        // configs always hash alike.
        int result = Integer.hashCode(width);
        result = 31 * result + Integer.hashCode(height);
        result = 31 * result + Integer.hashCode(xOffset);
        result = 31 * result + Integer.hashCode(yOffset);
        result = 31 * result + Integer.hashCode(animation);
        return result;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order, for logs and debugging.
        return "AndesFloatingMenuConfig(width=" + width +
                ", height=" + height +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", animation=" + animation + ")";
    }
}
