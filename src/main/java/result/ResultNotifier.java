/*
 * Delivers a single outcome to registered listeners: the first call to notifyError or
 * notifySuccess reaches every listener, and any later call is ignored. It also carries an optional
 * index, where -1 means none is set.
 */
package result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ResultNotifier {
    private final List<ResultListener> listeners;

    private int index;
    private boolean finished;

    public ResultNotifier() {
        this.listeners = new ArrayList<>();

        this.index = -1;

        this.finished = false;
    }

    public void notifyError(Throwable throwable) {
        if (this.finished) return;

        for (final ResultListener l : this.listeners) {
            l.onError(throwable);
        }

        this.finished = true;
    }

    public void notifySuccess(File file) {
        if (this.finished) return;

        for (final ResultListener l : this.listeners) {
            l.onSuccess(file);
        }

        this.finished = true;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasIndex() {
        // -1 is the unset marker, so setIndex(-1) makes this return false again.
        return index != -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A listener added after the outcome has been delivered is never called.
     */
    public void addListener(ResultListener listener) {
        this.listeners.add(listener);
    }
}
