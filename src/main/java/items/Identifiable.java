package items;

/**
 * Object that has an id.
 */
public interface Identifiable {

    /**
     * Sole member, inherited by every items interface, including EmptyCheckable.
     */
    String getId();
}
