/*
 * Keeps an activity's action bar title in step with pages loaded in a WebView and decides how each
 * navigated URL is handled. The activity is held weakly, so both callbacks do nothing once it has
 * been collected. Links with the meli scheme open as an intent when some activity can handle them.
 * Allowed URLs load in the same WebView, with headers from the holder's provider when one is set.
 * Every other URL is dropped.
 */
package app.web.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.lang.ref.WeakReference;

import app.intent.PackageIntent;
import app.util2.UrlValidator;

public class CustomWebViewClient extends WebViewClient {

  /**
   * A weak reference lets the activity be garbage collected while this client outlives it.
   */
  private final WeakReference<AppCompatActivity> activityRef;
  private String customTitle;

  public CustomWebViewClient(final AppCompatActivity activity, final String customTitle) {
    this.activityRef = new WeakReference<>(activity);
    this.customTitle = customTitle;
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    final AppCompatActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    final ActionBar actionBar = activity.getSupportActionBar();

    if (actionBar != null) {
      // A non-empty custom title wins over the page's own title; an empty result leaves the bar
      // unchanged.
      final String title = TextUtils.isEmpty(customTitle) ? view.getTitle() : customTitle;

      if (!TextUtils.isEmpty(title)) {
        actionBar.setTitle(title);
      }
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, @Nullable String url) {
    final AppCompatActivity activity = activityRef.get();
    Uri uri = Uri.parse(url);
    if (activity != null) {
      if (uri != null) {
        if ("meli".equals(uri.getScheme())) {
          final Intent intent = new PackageIntent(activity, uri);
          if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // When no activity resolves the intent, the failure is logged instead of starting it,
            // which would throw ActivityNotFoundException.
            CrashTracker.logException(
                new TrackableException("No Activity found to handle Intent " + intent.getData()));
          } else {
            activity.startActivity(intent);
          }
        } else if (UrlValidator.isAllowedUrl(url)) {
          if (WebViewHeaderHolder.getProvider() == null) {
            view.loadUrl(url);
          } else {
            view.loadUrl(url, WebViewHeaderHolder.getProvider().getHeaders(activity));
          }
        }
      }
    }
    // Returning true stops the WebView loading the URL itself, so only the explicit loadUrl calls
    // above navigate.
    return true;
  }

  @Override
  public String toString() {
    return "WebViewClient{"
        + "activity="
        + activityRef
        + ", customActionbarTitle='"
        + customTitle
        + '\''
        + '}';
  }
}
