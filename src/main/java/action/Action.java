package action;

/**
 * Functional interface for actions
 */
public interface Action {

    /**
     * Actually runs the command
     */
    void invoke();
}
