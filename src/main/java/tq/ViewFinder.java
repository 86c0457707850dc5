package tq;

import android.view.View;

/**
 * A single lookup method, so any container can supply views by id.
 */
public interface ViewFinder {
    View findViewById(int viewId);
}
