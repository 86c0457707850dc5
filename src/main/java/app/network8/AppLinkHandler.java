package app.network8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebSettings;

import app.util2.UrlValidator;
import com.quanerex.android.mivitra.webkitcomponent.utils.DeeplinkUtils;

/**
 * The app's LinkHandler: web pages of the app's own domains are supported, deep links that an
 * activity of this app resolves are handled, and the web views' user agent names the app.
 */
public class AppLinkHandler implements LinkHandler {

    @Override
    public boolean isSupportedUri(final Uri uri) {
        return UrlValidator.isAllowedUrl(uri.toString());
    }

    @Override
    public boolean handleUri(final Uri uri, final Context context) {
        return DeeplinkUtils.isDeeplinkHandled(context, uri.toString(), true);
    }

    /**
     * The web view's default user agent followed by "<app label>-Android/<version name>".
     */
    @Override
    public String getTrackingId(final Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return WebSettings.getDefaultUserAgent(context) + " "
            + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "-Android/" + version;
    }
}
