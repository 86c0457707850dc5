package app.intents2;

import android.content.Intent;

public interface SsoLauncher {

    /**
     * Same signature as SsoActionHandler.putExtra, so one method can implement both interfaces.
     */
    void putExtra(Intent queue, String excludePaths);
}
