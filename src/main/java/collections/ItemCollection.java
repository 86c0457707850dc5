package collections;

import java.util.ArrayList;

/**
 * An ordered collection of items, kept in the order they were added.
 */
public class ItemCollection<E> extends ArrayList<E> {
}
