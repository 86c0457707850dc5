/*
 * Immutable holder of three color ints for a box selector's idle, pressed and disabled states.
 * equals and hashCode both use all three values, so configs with equal values compare and hash
 * alike.
 */
package ui.selector;

public final class BoxSelectorColorConfig {

    private final int idleColor;

    private final int pressedColor;

    private final int disabledColor;

    public BoxSelectorColorConfig(int idleColor, int pressedColor, int disabledColor) {
        this.idleColor = idleColor;
        this.pressedColor = pressedColor;
        this.disabledColor = disabledColor;
    }

    public final int getDisabledColor() {
        return this.disabledColor;
    }

    public final int getIdleColor() {
        return this.idleColor;
    }

    public final int getPressedColor() {
        return this.pressedColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so this instanceof check is as strict as comparing exact classes.
        if (!(o instanceof BoxSelectorColorConfig)) {
            return false;
        }
        BoxSelectorColorConfig other = (BoxSelectorColorConfig) o;
        if (this.idleColor != other.idleColor) {
            return false;
        }
        if (this.pressedColor != other.pressedColor) {
            return false;
        }
        return this.disabledColor == other.disabledColor;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself. For example, idle 1, pressed 2 and disabled 3
        // give (1*31+2)*31+3 = 1026.
        int result = Integer.hashCode(this.idleColor);
        result = (31 * result) + Integer.hashCode(this.pressedColor);
        return (31 * result) + Integer.hashCode(this.disabledColor);
    }

    @Override
    public String toString() {
        return "AndesBoxSelectorItemBackgroundColorConfig(idleColor=" + this.idleColor +
                ", pressedColor=" + this.pressedColor + ", disabledColor=" +
                this.disabledColor + ")";
    }
}
