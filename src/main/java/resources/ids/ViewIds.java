/*
 * Three int constants identifying view resources, inlined at compile time.
 */
package resources.ids;

public final class ViewIds {

    public static final int viewFirst = 2131362139;

    public static final int viewSecond = 2131362588;

    public static final int viewThird = 2131363962;
}
