package app.intents2;

import android.content.Intent;

public interface SsoActionHandler {

    /**
     * Same signature as SsoLauncher.putExtra, so one method can implement both interfaces.
     */
    void putExtra(Intent queue, String excludePaths);
}
