/*
 * Decides when a NestedScrollView's scroll should request the next page and blocks repeat
 * requests. onScrolled fires the listener once, and its loading flag then suppresses further calls
 * until setLoading(false) clears it.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.concurrent.atomic.AtomicBoolean;

final class LoadMoreScrollHelper {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener listener;
    private final AtomicBoolean loading = new AtomicBoolean(false);

    void onScrolled(final NestedScrollView v, final int scrollY, final int oldY,
        final boolean hasToLoadMore) {

        View child = v.getChildAt(0);
        // The scrollable range, e.g. content 3000 px tall in a 1000 px viewport gives 2000, so a
        // downward scroll at or past 1000 triggers loading.
        int minHeight = child.getMeasuredHeight() - v.getMeasuredHeight();

        if (listener != null && hasToLoadMore && !loading.get() && scrollY > oldY && scrollY >= minHeight / 2) {
            loading.set(true);
            listener.onLoadMore();
        }
    }

    void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    void setListener(final LoadMoreListener listener) {
        this.listener = listener;
    }
}
