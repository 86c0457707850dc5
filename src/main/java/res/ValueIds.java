/*
 * Holds one integer resource id constant for other code to reference.
 */
package res;

public final class ValueIds {
    public static final int valueId = 2130969591;
}
