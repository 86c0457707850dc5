/*
 * An Executor that can also report whether it is currently idle.
 */
package executor;

import java.util.concurrent.Executor;

public interface QueueingExecutor extends Executor {
    boolean isIdle();
}
