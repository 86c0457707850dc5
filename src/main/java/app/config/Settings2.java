/*
 * Read-only view of icon size, stroke width, padding and an enabled flag.
 */
package app.config;

public interface Settings2 {

    int getIconSize();

    int getStrokeWidth();

    int getPadding();

    boolean isEnabled();
}
