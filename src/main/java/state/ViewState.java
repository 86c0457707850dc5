package state;

/**
 * One state a screen shows (loading, content, error), carrying its data type.
 */
public interface ViewState<T> {
}
