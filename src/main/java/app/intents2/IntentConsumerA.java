package app.intents2;

import android.content.Intent;

public interface IntentConsumerA {

    /**
     * Same signature as IntentConsumerB.putExtra, so one method can implement both interfaces.
     */
    void putExtra(Intent queue, String excludePaths);
}
