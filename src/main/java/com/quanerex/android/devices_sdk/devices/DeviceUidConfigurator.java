/*
 * Sets up the device identity module during global configuration. configure first initializes the
 * shared dependency container and starts a background thread for the Android ID sync, advertising
 * ID and checkout registration. On the calling thread it then registers update listeners,
 * initializes device storage and prepares the random install identifiers.
 */
package com.quanerex.android.devices_sdk.devices;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;
import com.quanerex.android.devices_sdk.devices.di.Dependencies;
import com.quanerex.android.devices_sdk.devices.profileupdates.managers.CheckoutUpdatesManager;
import com.quanerex.android.devices_sdk.devices.profileupdates.managers.RegistrationIVUpdatesManager;

public class DeviceUidConfigurator implements Configurable {

    private static void initializeInBackground(Context context) {
        Dependencies.getInstance().getRemoteAndroidIdSync().requestSync(context);
        AdvertisingIdManager.getInstance().init(context);
        CheckoutUpdatesManager.INSTANCE.register(context);
    }

    @Override
    public void configure(Context context) {
        // This runs before the thread starts because the background work reads the remote Android
        // ID sync from this container.
        Dependencies.getInstance().initialize(context);
        synchronized (this) {
            new Thread(() -> initializeInBackground(context)).start();
        }
        // The application context is passed rather than the given context.
        RegistrationIVUpdatesManager.INSTANCE.register(context.getApplicationContext());
        DeviceStorage.INSTANCE.init(context.getApplicationContext());
        MobileDeviceProfileSession.SecureRandomId.initialize(context);
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
