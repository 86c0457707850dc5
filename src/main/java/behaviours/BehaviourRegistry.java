package behaviours;

/**
 * Holds at most one behaviour per class and can be iterated over them.
 */
public interface BehaviourRegistry extends Iterable<ActivityBehaviour> {

    /**
     * Get a registered behaviour from behaviour list.
     * @param behaviourType behaviour class type to retrieve attached instance.
     * @param <T> generic type.
     * @return target with same behaviour class type, or null.
     */
    <T extends ActivityBehaviour> T getBehaviour(Class<T> behaviourType);

    /**
     * Adds a behaviour to the list.
     *
     * @param behaviour behaviour to add.
     * @return true if the behaviour was added.
     */
    boolean add(ActivityBehaviour behaviour);

    /**
     * Returns whether the given instance was removed.
     */
    boolean remove(ActivityBehaviour behaviour);
}
