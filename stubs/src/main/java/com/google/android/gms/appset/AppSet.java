// Stand-in for Google Play services' app set id API, which Maven Central does not serve.
// A device service: this host has none, so every request fails and callers use their fallback id.
package com.google.android.gms.appset;

import android.content.Context;

public final class AppSet {

    private AppSet() {
    }

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient();
    }
}
