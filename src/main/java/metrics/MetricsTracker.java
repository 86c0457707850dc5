package metrics;

import com.quanerex.android.metrics.MetricsSession;

import session.ClassType;
import session.SessionProvider;

import kotlin.Lazy;

public final class MetricsTracker implements MetricsSession {
    private com.quanerex.android.metrics.MetricsListener tracker;
    private ClassType session;
    private Lazy<SessionProvider> lazyComponent;

    @Override
    public com.quanerex.android.metrics.MetricsListener getListener() {
        return this.tracker;
    }

    public final ClassType getSession() {
        return this.session;
    }

    public final SessionProvider getComponent() {
        // Kotlin Lazy creates the component on first access, not at construction.
        return (SessionProvider)this.lazyComponent.getValue();
    }

    @Override
    public void start() {
        this.session = this.getComponent().createSession();
    }

    @Override
    public void stop() {
        // Local copy keeps the null check and end() on one reference; stop() before start() does
        // nothing.
        ClassType session = this.session;
        if (session != null) {
            session.end();
        }

    }

}
