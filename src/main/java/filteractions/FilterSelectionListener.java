package filteractions;

/**
 * Told the list position of the filter row that was tapped.
 */
public interface FilterSelectionListener {

    void onFilterSelected(int position);
}
