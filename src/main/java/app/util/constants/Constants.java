/*
 * Holds shared constants; DEFAULT_RATIO is a boxed Double of 1.5.
 */
package app.util.constants;

public class Constants {
    public static final Double DEFAULT_RATIO = 1.5;
}
