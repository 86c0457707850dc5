package screen;

import android.content.Context;
import android.content.Intent;

/** The screen that runs a screen-lock flow: gets its result and its end. */
public interface ScreenlockHost {
    Context getContext();

    void deliverResult(int resultCode, Intent data);

    void finishFlow();

    boolean isUserLoggedIn();

    void onDeferredRetry();
}
