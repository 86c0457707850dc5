/*
 * Static tracing front end that forwards section begin, section end and the tracing-state query to
 * one shared TraceSink, created lazily on first use.
 */
package app.trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Trace2 {
    public interface Tracer {}

    private static final class NoOpTracer implements Tracer {}

    @NonNull
    public static final Tracer noOp = new NoOpTracer();

    @Nullable
    private static volatile TraceSink delegate = null;

    @NonNull
    private static TraceSink getDelegate() {
        // Double-checked locking: the volatile field is read once into a local for the fast path.
        // The re-check under the class lock stops two threads that both saw null from each
        // creating a sink.
        TraceSink result = delegate;
        if (result == null) {
            synchronized (Trace2.class) {
                result = delegate;
                if (result == null) {
                    delegate = result = new DefaultTraceSink();
                }
            }
        }
        return result;
    }

    public interface TraceSink {
        void beginSection(@NonNull String label);
        void endSection();
        boolean isTracing();
    }

    private Trace2() {}

    public static void beginSection(@NonNull String label) {
        getDelegate().beginSection(label);
    }

    public static void endSection() {
        getDelegate().endSection();
    }

    public static boolean isTracing2() {
        return getDelegate().isTracing();
    }
}
