/*
 * Contract a screen hosting a web view implements so web code can drive it: context and activity
 * launching with results, resource id resolution, action bar title, subtitle and color, back
 * navigation, messages, named result callbacks, a page subscription manager, screen tracking,
 * actions taking a PermissionsCallback, and closing.
 */
package app.webview2;

import android.content.Context;
import android.content.Intent;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

import app.network8.PageSubscriptionManager;

import permissions.PermissionsCallback;

public interface WebViewHost {
    Context getContext();
    void startActivity2(Intent intent);
    void startActivityForResult2(Intent intent, int requestCode);
    void setActivityResult(int resultCode, Intent data);
    int resolveResId(int resId);

    ActionBarComponent getActionBarComponent();
    void setSubtitle(String subtitle);
    void setTitle2(String title);

    WebViewComponent getWebView();
    /**
     * The step count arrives as a string, so implementations parse it themselves.
     */
    void goBack(String steps);

    void showMessage(String message);
    void setBarColor(String hexColor);

    // Optional for hosts; ignored unless overridden.
    default void notifyHost(String message) {}

    // Optional for hosts with pull to refresh; ignored unless overridden.
    default void setRefreshMode(String refreshMode) {}

    void registerCallback(String name, ResultCallback callback);

    PageSubscriptionManager getDataProvider();

    void trackScreen(String trackId);
    /**
     * Varargs let callers pass no arguments, in which case the implementation receives an empty
     * array.
     */
    void executeAction(PermissionsCallback action, String... args);

    void close();
}
