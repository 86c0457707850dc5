/*
 * Disposable handle that also takes a cause through f and exposes a parent job.
 */
package kotlinx.coroutines;

public interface u_2 extends DisposableHandle {
    boolean f(Throwable cause);

    Job getParent();
}
