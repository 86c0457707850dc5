package filtering;

/**
 * The filters screen as its presenter drives it.
 */
public interface FiltersView {

    void setPendingScrollPosition(int position);
}
