/*
 * Holds four layout ids as static ints; three resources add a remedy_ prefix to the constant's
 * name, while fragment_initial_level_remedy keeps its name unchanged.
 */
package res;

/**
 * The remedy screens' layouts that their code names here.
 */
public final class Layouts {
    public static final int fragment_initial_level_remedy = R.layout.fragment_initial_level_remedy;
    public static final int fragment_item_manual_input = R.layout.remedy_fragment_item_manual_input;
    public static final int fragment_items_list = R.layout.remedy_fragment_items_list;
    public static final int fragment_complex_input = R.layout.remedy_fragment_complex_input;

    private Layouts() {
    }
}
