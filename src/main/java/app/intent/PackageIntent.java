/*
 * Intent bound to the app's own package: the constructor sets the package from the context, and
 * every setData result is passed through IntentExtensionsKt.makeExplicit with that context.
 */
package app.intent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

@SuppressLint("ParcelCreator")
public class PackageIntent extends Intent {
    private final Context context;

    @Override
    public Intent setData(Uri data) {
        return IntentExtensionsKt.makeExplicit(super.setData(data), this.context);
    }

    public PackageIntent(Context context, Uri uri) {
        // Delegating first assigns the context that the overridden setData reads; otherwise it
        // would still be null.
        this(context);
        this.setData(uri);
    }

    public PackageIntent(Context context) {
        this.context = context;
        this.setPackage(context.getPackageName());
    }
}
