/*
 * Holds one integer resource id constant for other code to reference.
 */
package res;

public final class ValueId {
    public static final int valueId = 2131952004;
}
