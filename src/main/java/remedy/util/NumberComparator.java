/*
 * Compares length against maxLength using one of five operators named by a string.
 */
package remedy.util;

/**
 * Compares two numbers with the specified operator
 */
public final class NumberComparator {
    /**
     * The operator must match a case exactly; any other string throws IllegalStateException, and a
     * null operator throws NullPointerException from the string switch. Example: compare(3, 5,
     * "less_than") returns true.
     */
    public static boolean compare(int length, int maxLength, String operator) {
        switch (operator) {
            case "equal":
                return length == maxLength;
            case "greater_than":
                return length > maxLength;
            case "greater_than_or_equal":
                return length >= maxLength;
            case "less_than":
                return length < maxLength;
            case "less_than_or_equal":
                return length <= maxLength;
            default:
                throw new IllegalStateException("Unexpected value: " + operator);
        }
    }
}
