package app.intents2;

import android.content.Intent;

public interface IntentConsumerB {

    /**
     * Same signature as IntentConsumerA.putExtra, so one method can implement both interfaces.
     */
    void putExtra(Intent queue, String excludePaths);
}
