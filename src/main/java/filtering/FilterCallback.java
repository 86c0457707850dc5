package filtering;

/**
 * The filters screen's callback: the caller's current filter selection.
 */
public interface FilterCallback {
}
