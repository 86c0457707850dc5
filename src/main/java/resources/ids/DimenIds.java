/*
 * Two int constants identifying dimension resources, inlined at compile time.
 */
package resources.ids;

public final class DimenIds {

    public static final int dimenFirst = 2131166064;

    public static final int dimenSecond = 2131166066;
}
