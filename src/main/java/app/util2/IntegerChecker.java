/*
 * True only if Integer.parseInt accepts the string; null or out-of-range input gives false.
 */
package app.util2;

public final class IntegerChecker {

    public static boolean isInteger(String aId) {
        try {
            Integer.parseInt(aId);
            return true;

        } catch (Exception e) {
            return false;
        }
    }
}
