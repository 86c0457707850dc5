/*
 * Implements MetricsSession by pairing a listener with a Span that start() creates and stop()
 * ends. The SessionProvider is resolved lazily through kotlin Lazy on the first start() or
 * getComponent() call, and later calls reuse it.
 */
package metrics;

import com.quanerex.android.metrics.MetricsSession;

import io.opentelemetry.api.trace.Span;
import session.SessionProvider;

import kotlin.Lazy;

public final class MetricsTracker implements MetricsSession {
    private com.quanerex.android.metrics.MetricsListener tracker;
    private Span session;
    private Lazy<SessionProvider> lazyComponent;

    public MetricsTracker(final com.quanerex.android.metrics.MetricsListener tracker, final Lazy<SessionProvider> lazyComponent) {
        this.tracker = tracker;
        this.lazyComponent = lazyComponent;
    }

    @Override
    public com.quanerex.android.metrics.MetricsListener getListener() {
        return this.tracker;
    }

    public final Span getSession() {
        return this.session;
    }

    public final SessionProvider getComponent() {
        return (SessionProvider)this.lazyComponent.getValue();
    }

    @Override
    public void start() {
        // Each call replaces the stored span, so stop() ends only the most recent one.
        this.session = this.getComponent().createSession();
    }

    @Override
    public void stop() {
        Span session = this.session;
        // If stop() runs before any start(), it finds a null span and does nothing. The field is
        // not cleared after ending.
        if (session != null) {
            session.end();
        }

    }

}
