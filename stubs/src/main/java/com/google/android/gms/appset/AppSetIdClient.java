// Stand-in for Google Play services' app set id client (see AppSet).
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppSetIdClient {

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        return Tasks.forException(new IllegalStateException("No app set id service on this device"));
    }
}
