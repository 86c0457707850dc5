package search;

/**
 * The search of a screen's action bar, offered by the action bar behaviours.
 */
public interface SearchComponent {
}
