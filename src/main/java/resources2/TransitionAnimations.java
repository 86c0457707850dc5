/*
 * Republishes six R.anim ids of page transitions as constants, renamed from snake_case to
 * camelCase, such as push_enter to pushEnter.
 */
package resources2;

/**
 * Holds the R.anim values of the page transitions.
 */
public final class TransitionAnimations {

    public static final int exit = R.anim.exit;

    public static final int popEnter = R.anim.pop_enter;

    public static final int presentEnter = R.anim.present_enter;

    public static final int presentPopExit = R.anim.present_pop_exit;

    public static final int pushEnter = R.anim.push_enter;

    public static final int pushPopExit = R.anim.push_pop_exit;
}
