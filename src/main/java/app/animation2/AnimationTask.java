package app.animation2;

/**
 * Cancel may be called repeatedly, or before run, with no effect.
 */
public interface AnimationTask {

    /**
     * Runs the animation
     */
    void run();

    /**
     * Cancels the animation started by run.  If already cancelled, or run was not invoked, then cancel will acts as no-op
     */
    void cancel();

}
