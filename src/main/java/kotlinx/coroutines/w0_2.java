/*
 * Executor backed by the dispatcher in p. p has no initialiser, so it must be assigned before
 * execute or toString is called.
 */
package kotlinx.coroutines;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

final class w0_2 implements Executor {
    public CoroutineDispatcher p;

    @Override
    public void execute(Runnable command) {
        CoroutineDispatcher coroutineDispatcher = this.p;
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        // The empty context is used for both the check and the dispatch. When no dispatch is
        // needed, the command runs synchronously on the calling thread.
        if (coroutineDispatcher.isDispatchNeeded(emptyCoroutineContext)) {
            this.p.dispatch(emptyCoroutineContext, command);
        } else {
            command.run();
        }
    }

    @Override
    public String toString() {
        return this.p.toString();
    }
}
