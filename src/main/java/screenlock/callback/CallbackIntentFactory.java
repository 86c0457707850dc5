package screenlock.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import deeplink.DeepLinkIntent;

/** The intent that opens a challenge's callback link among the app's own screens. */
public final class CallbackIntentFactory {

    private CallbackIntentFactory() {
    }

    public static Intent create(final Context context, final Uri callbackUri) {
        return new DeepLinkIntent(context, callbackUri);
    }
}
