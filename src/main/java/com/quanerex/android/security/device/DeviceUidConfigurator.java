/*
 * Configuration hook that initializes the device profile manager with the given context and
 * reports a fixed priority of 5.
 */
package com.quanerex.android.security.device;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;

/**
 * Device uid configurator
 */
public class DeviceUidConfigurator implements Configurable {

    @Override
    public void configure(Context context) {
        DeviceProfileManager.getInstance().init(context);
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
