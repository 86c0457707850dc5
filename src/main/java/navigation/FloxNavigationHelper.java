/*
 * The setters fill state that each build reads at call time, so they must be called first. An id
 * that was never set is written as a null extra. buildIntent and createIntent make the intent, and
 * withExtras adds the new-task flag and the bundle that buildBundle creates.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The navigation helper of a Flox: every intent and bundle it builds carries the flow's id,
 * module, tracking module and crash context, and the transition as MODE, the keys the flox
 * screens read back.
 */
public class FloxNavigationHelper implements NavigationHelper {

    /**
     * These fields stay changeable, so a later setter call affects only the intents and bundles
     * built after it.
     */
    private Context context;
    private String floxId;
    private String module;
    private String trackModule;
    private String crashContext;

    public void setContext(final Context context) {
        this.context = context;
    }

    public void setFloxId(final String floxId) {
        this.floxId = floxId;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setTrackModule(final String trackModule) {
        this.trackModule = trackModule;
    }

    public void setCrashContext(final String crashContext) {
        this.crashContext = crashContext;
    }

    @Override
    public String getFloxIdKey() {
        // The key is a constant and does not depend on the floxId set here.
        return "FLOX_CONTAINER_BRICK_KEY";
    }

    @Override
    public Intent buildIntent(final Class<?> activityClass, final IntentOptions options) {
        return withExtras(new Intent(context, activityClass), options);
    }

    /**
     * A link that is not external stays in this app.
     */
    @Override
    public Intent createIntent(final Uri uri, final IntentOptions options) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Null options count as internal, so createIntent(uri, null) targets this app's package.
        // Only options built with external(true) leave the package unset, which lets any app
        // handle the link.
        if (options == null || !options.isExternal()) {
            intent.setPackage(context.getPackageName());
        }
        return withExtras(intent, options);
    }

    @Override
    public Bundle buildBundle(final IntentOptions options) {
        final Bundle bundle = new Bundle();
        bundle.putString("FLOX_ID", floxId);
        bundle.putString("FLOX_MODULE", module);
        bundle.putString("FLOX_TRACK_MODULE", trackModule);
        bundle.putString("FLOX_CRASH_CONTEXT", crashContext);
        // With null options, MODE is left out, just as withExtras then skips the new-task flag.
        if (options != null) {
            bundle.putString("MODE", options.getTransition());
        }
        return bundle;
    }

    private Intent withExtras(final Intent intent, final IntentOptions options) {
        if (options != null && options.isNewTask()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Each intent gets a freshly built bundle, whose entries are copied in as ordinary intent
        // extras.
        return intent.putExtras(buildBundle(options));
    }
}
