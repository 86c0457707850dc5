package contract;

/**
 * The view side of a presenter's contract.
 */
public interface BaseContract {
}
