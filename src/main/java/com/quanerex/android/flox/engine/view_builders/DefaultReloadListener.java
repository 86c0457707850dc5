/*
 * Shared no-op ReloadListener, created on first use; getInstance locks on the class so concurrent
 * first calls still create only one instance.
 */
package com.quanerex.android.flox.engine.view_builders;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public final class DefaultReloadListener implements ReloadListener {

    private static DefaultReloadListener instance;

    private DefaultReloadListener() {
    }

    public static DefaultReloadListener getInstance() {
        synchronized (DefaultReloadListener.class) {
            if (instance == null) {
                instance = new DefaultReloadListener();
            }
            return instance;
        }
    }

    /**
     * Reloads are ignored.
     */
    @Override
    public void onReload(FloxBrick brick) {
    }
}
