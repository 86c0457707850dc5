/*
 * Shared no-op AppendListener, created on first use; getInstance locks on the class so concurrent
 * first calls still create only one instance.
 */
package com.quanerex.android.flox.engine.view_builders;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.util.List;

public final class DefaultAppendListener implements AppendListener {

    private static DefaultAppendListener instance;

    private DefaultAppendListener() {
    }

    public static DefaultAppendListener getInstance() {
        synchronized (DefaultAppendListener.class) {
            if (instance == null) {
                instance = new DefaultAppendListener();
            }
            return instance;
        }
    }

    /**
     * Appended bricks are ignored.
     */
    @Override
    public void onAppend(List<FloxBrick> bricks) {
    }
}
