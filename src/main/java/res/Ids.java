/*
 * Gives static int names to view ids from R.id, each constant named exactly as the id it copies.
 * They cover the mock mode spinner, a text field, a list and the complex input pieces.
 */
package res;

/**
 * The remedy screens' ids that their code names here.
 */
public final class Ids {
    public static final int mock_mode_levels_spinner = R.id.mock_mode_levels_spinner;
    public static final int kyc_text_field = R.id.kyc_text_field;
    public static final int recyclerView = R.id.recyclerView;
    public static final int complexInputFragmentContainer = R.id.complexInputFragmentContainer;
    /**
     * The complex_input_ entries group the advice icon, state text, pager, previous, next and back
     * action ids.
     */
    public static final int complex_input_advice_icon = R.id.complex_input_advice_icon;
    public static final int complex_input_state_text = R.id.complex_input_state_text;
    public static final int selected_value = R.id.selected_value;
    public static final int animated_value = R.id.animated_value;
    public static final int complex_input_view_pager = R.id.complex_input_view_pager;
    public static final int complex_input_prev_button = R.id.complex_input_prev_button;
    public static final int complex_input_next_button = R.id.complex_input_next_button;
    public static final int complex_input_back_action = R.id.complex_input_back_action;

    private Ids() {
    }
}
