package items;

/**
 * Identifiable object that can be empty
 */
public interface EmptyCheckable extends Identifiable {

    /**
     * Checks whether object is empty
     *
     * @return true if empty
     */
    boolean isEmpty();
}
