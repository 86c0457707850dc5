package filter;

/**
 * Interface that decides whether an item is accepted or not
 * @param <T> the item type
 */
@Deprecated
public interface ItemFilter<T> {

    /**
     * Determines if the received item is accepted or not
     * @param item the item
     * @return true if the item is accepted; otherwise, false
     */
    boolean apply(final T item);
}
