/*
 * Registers as a Configurable with priority 7; its configure method does nothing.
 */
package com.quanerex.android.ui.configurator;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;

public final class UiConfigurator implements Configurable {
    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public void configure(final Context context) {
    }
}
