/*
 * Opens URIs for the landing flow, using Custom Tabs once a service bind has succeeded and
 * otherwise starting a browser activity directly. onStart launches bindCustomTabs through a fresh
 * jobScope, which stores the bind result in useCustomTabs and, once connected, warms the client
 * and hints the constructor url; onDestroy cancels that scope and unbinds. open reads
 * useCustomTabs, so a call made before the bind succeeds takes the direct-launch path. The
 * instance only gets these callbacks after it is added as an observer to a Lifecycle.
 */
package com.quanerex.android.mivitra.landing.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import tabs.CustomTabsLauncher;
import tabs.CustomTabsServiceConnector;

import com.quanerex.android.mivitra.webkitcomponent.utils.JobMultipleScope;

import contract.CustomTabsListener;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

public class LandingCustomTabs implements LifecycleObserver {

    private final CustomTabsLauncher customTabsLauncher;
    private final CustomTabsServiceConnector serviceConnector;
    /**
     * Marked volatile so that open sees the value written by the launched bind; it stays false
     * until a bind succeeds.
     */
    private volatile boolean useCustomTabs;
    private final Context appContext;
    private final String url;
    private WeakReference<CustomTabsListener> listener;
    private JobMultipleScope jobScope;

    public LandingCustomTabs(CustomTabsLauncher customTabsLauncher, CustomTabsServiceConnector serviceConnector, Context appContext, String url) {
        this.customTabsLauncher = customTabsLauncher;
        this.serviceConnector = serviceConnector;
        this.appContext = appContext;
        this.url = url;
    }

    public void open(Uri uri) {
        if (useCustomTabs) {
            customTabsLauncher.getLauncher().launchUrl(appContext, uri);
        } else {
            launchUri(uri);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (jobScope != null) {
            jobScope.cancel();
        }
        // Unbinds only when the connector holds a connection, so a destroy that follows no bind
        // never reaches unbindService.
        if (appContext != null && serviceConnector != null && serviceConnector.getConnection() != null) {
            appContext.unbindService(serviceConnector.getConnection());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A new scope is created on each start, so a start that follows an earlier destroy and
        // cancel launches a fresh bind.
        jobScope = new JobMultipleScope();
        jobScope.launch(this::bindCustomTabs);
    }

    private void launchUri(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // First tries the explicit component named here; if it is not installed, startActivity
            // throws and the catch block below handles it.
            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/" + "com.android.chrome.Main"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setData(uri);
            // Android requires NEW_TASK when an activity is started from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName browserComponent = resolveBrowserComponent(appContext);
            if (browserComponent != null) {
                intent.setComponent(browserComponent);
                appContext.startActivity(intent);
            } else if (listener != null && listener.get() != null) {
                listener.get().onBrowserNotFound();
            }
        }
    }

    private void bindCustomTabs() {
        useCustomTabs = serviceConnector.bind(appContext, this::launchInSession);
    }

    private Void launchInSession(CustomTabsClient client) {
        client.warmup(0L);
        CustomTabsSession session = client.newSession(new CustomTabsCallback());
        if (session != null) {
            // Hints the url given at construction, not the uri later passed to open.
            session.mayLaunchUrl(Uri.parse(url), null, null);
        }

        return null;
    }

    public void setListener(CustomTabsListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public static ComponentName resolveBrowserComponent(Context context) {
        ComponentName browserComponent = null;
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        final List<ResolveInfo> browsers = context.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (browsers != null) {
            for (ResolveInfo info : browsers) {
                // The first match is kept unless a later one is marked default; for [A,
                // B(default), C] the result is B, and a null or empty list gives null.
                if (browserComponent == null || info.isDefault) {
                    browserComponent = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        }
        return browserComponent;
    }
}
