package action;

/**
 * Functional interface for actions
 */
public interface Action2 {

    /**
     * Actually runs the command
     */
    void invoke();
}
