package deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * An intent that opens a deep link inside this app: the link is resolved only among the app's
 * own screens.
 */
public class DeepLinkIntent extends Intent {

    public DeepLinkIntent(final Context context) {
        super(Intent.ACTION_VIEW);
        setPackage(context.getPackageName());
    }

    public DeepLinkIntent(final Context context, final Uri uri) {
        this(context);
        setData(uri);
    }
}
