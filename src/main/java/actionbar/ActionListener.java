package actionbar;

/**
 * Listener of the action bar: decides on the action's press and gives the header its colors.
 */
public interface ActionListener extends ActionCallback, ActionBarListener {
}
