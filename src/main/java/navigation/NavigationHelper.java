package navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the intents and bundles that open the screens of a flox flow, each carrying the flow's
 * extras.
 */
public interface NavigationHelper {

    /**
     * The extra under which the brick a screen shows is passed.
     */
    String getFloxIdKey();

    Intent buildIntent(Class<?> activityClass, IntentOptions options);

    Intent createIntent(Uri uri, IntentOptions options);

    Bundle buildBundle(IntentOptions options);
}
