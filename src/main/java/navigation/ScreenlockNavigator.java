package navigation;

import android.content.Context;
import android.content.Intent;

import com.quanerex.android.userbiometric.LockScreenActivity;

/** Opens the device's lock screen again for the signed-in user whose token is given. */
public class ScreenlockNavigator {

    public void startScreenlock(final Context context, final String accessToken) {
        context.startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
