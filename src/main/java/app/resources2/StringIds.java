/*
 * One int constant identifying a string resource, inlined at compile time.
 */
package app.resources2;

public final class StringIds {

    public static final int stringFirst = 2131755011;
}
