package r0;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts that stay inside this app: b(context) gives the sender, c(intent) sends.
 */
public final class a_2 {

    private final Context context;

    private a_2(final Context context) {
        this.context = context;
    }

    public static a_2 b(final Context context) {
        return new a_2(context.getApplicationContext());
    }

    public boolean c(final Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }
}
