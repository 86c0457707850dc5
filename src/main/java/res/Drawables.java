/*
 * Publishes four drawable ids as static ints: back and next button images, each with an enabled
 * and a disabled variant, under complex_input names.
 */
package res;

/**
 * The remedy screens' drawables that their code names here.
 */
public final class Drawables {
    public static final int complex_input_prev_enabled = R.drawable.remedy_back_enabled;
    public static final int complex_input_prev_disabled = R.drawable.remedy_back_disabled;
    public static final int complex_input_next_enabled = R.drawable.remedy_next_enabled;
    public static final int complex_input_next_disabled = R.drawable.remedy_next_disabled;

    private Drawables() {
    }
}
