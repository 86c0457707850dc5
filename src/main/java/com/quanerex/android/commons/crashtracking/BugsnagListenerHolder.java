/*
 * Lazily creates one shared BugsnagOkHttpPlugin and hands it to OkHttp as an EventListener. Every
 * caller gets the same cached instance.
 */
package com.quanerex.android.commons.crashtracking;

import com.bugsnag.android.okhttp.BugsnagOkHttpPlugin;

import okhttp3.EventListener;

public final class BugsnagListenerHolder {

    private static volatile BugsnagOkHttpPlugin cachedPlugin;

    public static final BugsnagListenerHolder INSTANCE = new BugsnagListenerHolder();

    private BugsnagListenerHolder() {
    }

    private BugsnagOkHttpPlugin createPlugin() {
        BugsnagOkHttpPlugin bugsnagOkHttpPlugin = new BugsnagOkHttpPlugin();
        this.cachedPlugin = bugsnagOkHttpPlugin;
        return bugsnagOkHttpPlugin;
    }

    private BugsnagOkHttpPlugin getPlugin() {
        BugsnagOkHttpPlugin plugin;
        // Creation happens under the lock, so two threads calling at the same time cannot create
        // two plugins.
        synchronized (this) {
            plugin = cachedPlugin;
            if (plugin == null) plugin = INSTANCE.createPlugin();
        }
        return plugin;
    }

    public final EventListener getEventListener() {
        return getPlugin();
    }
}
