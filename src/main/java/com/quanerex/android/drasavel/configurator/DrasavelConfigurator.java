/*
 * Configures and starts the Drasavel singleton, then acts as its session information source.
 * configure stores the app version, the application context and the business name. Only after that
 * does startDrasavel pass this object to start, so the getters already hold values. getSite and
 * getUniqueId read the stored context again on every call, so their results can change over time.
 */
package com.quanerex.android.drasavel.configurator;

import android.content.Context;

import app.util2.CountryManager;
import resources.IntegerIds;
import app.resources8.StringIds;
import app.resources8.TrackingModule;
import app.tracking.experiments.SessionInfo;
import app.version.AppsVersion;
import app.version.VersionChecker;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.configuration.manager.Configurable;
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.storage.DrasavelStorageManager;

import java.lang.ref.WeakReference;

public class DrasavelConfigurator implements Configurable, SessionInfo {

    private String appId;
    private String business;
    private String appVersion;
    /**
     * Weak reference to the application context, so this configurator does not keep the context
     * alive.
     */
    private WeakReference<Context> contextRef;

    @Override
    public void configure(final Context context) {
        // A null version result is reported to crash tracking and leaves appVersion null, which
        // getVersion turns into an empty string.
        final AppsVersion appVersionInfo = VersionChecker.Companion.checkVersion(context.getApplicationContext().getPackageName(), context);
        if (appVersionInfo != null) {
            appVersion = appVersionInfo.getVersionCode();
        } else {
            CrashTracker.logException(new TrackableException("Error getting app version"));
        }
        // Stored before startDrasavel runs, so getSite and getUniqueId have a context to read from
        // then on.
        contextRef = new WeakReference<>(context.getApplicationContext());
        appId = "YOUR_DRASAVEL_APP_ID";
        business = context.getResources().getString(StringIds.drasavel_business);

        startDrasavel(context);
    }

    @Override
    public String getSite() {
        final Enum site = CountryManager.getCountryConfig(contextRef.get()).getSiteId();
        return site == null ? null : site.toString();
    }

    @Override
    public String getUniqueId() {
        final String adId = DrasavelStorageManager.fetchAdId(contextRef.get());
        // A stored advertising id wins; without one, the device id from the device profile session
        // is returned.
        return adId == null ? MobileDeviceProfileSession.getDeviceId(contextRef.get()) : adId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getBusiness() {
        return business;
    }

    @Override
    public String getVersion() {
        return appVersion == null ? "" : appVersion;
    }

    @Override
    public String getFlowId() {
        return null;
    }

    @Override
    public int getPriority() {
        return 4;
    }

    /**
     * Protected so that a subclass can supply a different Drasavel instance to configure and
     * start.
     */
    protected Drasavel getDrasavel() {
        return Drasavel.getInstance();
    }

    private void startDrasavel(final Context context) {
        getDrasavel().setRetentionDays(context.getResources().getInteger(IntegerIds.drasavel_retention_days));
        getDrasavel().setTrackSender(new TrackingModule().createTrackSender());
        getDrasavel().setSandbox(true);
        getDrasavel().start(context, this);
    }
}
