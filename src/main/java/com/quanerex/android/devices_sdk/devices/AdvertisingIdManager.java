/*
 * Gathers device identifiers and related device facts into one process-wide instance that callers
 * read through getters. init stores the context, builds a permission checker, subscribes to the
 * dispatcher topic when the wallet package check passes, and runs refreshData once. refreshData
 * runs again when a "flags_loaded" bundle arrives and on each createProfileSession. While the
 * advertising id is still empty, refreshData blocks its caller on attempts run by the
 * single-thread executor, then reads the widevine id and accessibility packages inline, starts the
 * app-set id fetch on a new thread and rebuilds the accounts list. The ids live in static fields,
 * and the getters turn empty values into null.
 */
package com.quanerex.android.devices_sdk.devices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry;
import com.quanerex.android.devices_sdk.devices.features.AccessibilityPackage;
import com.quanerex.android.devices_sdk.devices.features.CallAudioMonitor;
import com.quanerex.android.devices_sdk.devices.features.DetectorProvider;
import com.quanerex.android.devices_sdk.devices.rest.FingerprintService;
import com.quanerex.android.mobile_permissions.permissions.Permission;
import com.quanerex.android.mobile_permissions.permissions.PermissionManager;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import app.permissions.PermissionChecker;
import events2.BundleEventListener;
import utils.SsidFormatter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;

/**
 * Process-wide singleton for the advertising, app-set and widevine ids, the accessibility packages
 * and the accounts. Call init before any other method.
 */
public final class AdvertisingIdManager {

    /**
     * One worker thread runs the advertising-id attempts and also the app-set completion listener,
     * so those never run at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final static AdvertisingIdManager getInstance() {
        return instance;
    }

    private final static AdvertisingIdManager instance = new AdvertisingIdManager();

    /**
     * With 10 attempts, each failing attempt pausing 250 ms before it throws, a device where every
     * attempt fails waits at least about 2.5 s before invokeAny gives up.
     */
    private static int maxRetries = 10;

    private static String advertisingId;

    private static String appId;

    private static Boolean limitAdTracking;

    private static String widevineId;

    private List<AccessibilityPackage> accessibilityPackages;

    private List<Map<String, String>> accountsList;

    private final static String logTag = AdvertisingIdManager.class.getSimpleName();

    /**
     * Rebuilt at the start of each refreshData, before fetchAdvertisingId hands it to invokeAny.
     */
    private Collection<Callable<AdvertisingIdClient.Info>> callables;

    private Context context;

    /**
     * Nothing sets this back to true, so after Play services is reported missing or the client
     * throws IllegalStateException, every later attempt returns null without a lookup.
     */
    private boolean adFetchEnabled = true;

    private final FingerprintService fingerprintService = new FingerprintService();

    private PermissionChecker permissionChecker;

    private BundleEventListener dispatchListener;

    private AdvertisingIdManager() {
    }

    /**
     * The listener is kept in a field so onFlagsLoaded can unsubscribe the same instance; without
     * the wallet package match nothing is subscribed and no flags-driven refresh happens.
     */
    private void registerFlagsListener(Context context) {
        dispatchListener = bundle -> onFlagsLoaded(bundle);

        if (WalletPackageResolver.INSTANCE.isWalletPackage(context)) {
            DispatcherRegistry.subscribe("ignite", dispatchListener);
        }
    }

    // One callable per attempt; invokeAny returns the first one that completes
    private java.util.Collection<java.util.concurrent.Callable<AdvertisingIdClient.Info>> createCallables() {
        // With a single worker, these identical attempts run one after another, so a queued
        // attempt starts only after an earlier one has failed.
        List<Callable<AdvertisingIdClient.Info>> callables = new ArrayList<>();

        for (int i = 0; i < maxRetries; i++) {
            callables.add(new AdvertisingIdCallable());
        }

        return callables;
    }

    private void onFlagsLoaded(Bundle bundle) {
        // A missing key gives null, which the constant-first equals treats as a non-match.
        final String flagKey = bundle.getString("flags_key");
        if ("flags_loaded".equals(flagKey)) {
            refreshData();
            // Unsubscribing comes after the refresh and uses the same listener instance that was
            // subscribed.
            DispatcherRegistry.unsubscribe("ignite", dispatchListener);
        }
    }

    private void refreshData() {
        // Must come before fetchAdvertisingId, which passes this collection to invokeAny.
        callables = createCallables();
        if (TextUtils.isEmpty(advertisingId)) {
            fetchAdvertisingId();
        }
        // The widevine id and accessibility packages are read on the calling thread, while the
        // app-set id arrives later, so appId may still hold its old value when refreshData
        // returns.
        widevineId = new WidevineIdProvider().getWidevineId();

        accessibilityPackages = loadAccessibilityPackages();

        fetchSetAppId();

        loadAccounts();
    }

    private boolean needsAdvertisingId() {
        return adFetchEnabled && TextUtils.isEmpty(advertisingId);
    }

    private void sleepBeforeRetry() {
        try {
            // Runs on the executor thread; an interrupt ends the pause early and is only logged.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Log.w("ADVERTISING_ID", "Sleep for retries interrupted: " + e.getMessage());
        }
    }

    /**
     * Runs in the background. appId changes only when task.isSuccessful() is true. Exceptions thrown while
     * starting the task are reported, and a failed task leaves appId unchanged.
     */
    void fetchSetAppId() {
        // This thread only starts the task; the listener runs later on the executor and can queue
        // behind pending advertising-id attempts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getAppSetIdTask().addOnCompleteListener(executor, new OnCompleteListener<AppSetIdInfo>() {
                        @Override
                        public void onComplete(Task<AppSetIdInfo> task) {
                            if (task.isSuccessful()) {
                                appId = task.getResult().getId();
                            }
                        }
                    });
                } catch (Exception e) {
                    CrashTracker.logException(new TrackableException("Error getting set-app-id", e));
                }
            }
        }).start();
    }

    /**
     * A fresh list is assigned even when the permission is missing, the
     * "device_get_accounts_enabled" flag (default false) is off, or getAccounts throws, so the
     * stored list can end up empty or hold only the accounts read before the failure.
     */
    void loadAccounts() {
        List<Map<String, String>> accountsList = new ArrayList<>();

        if (permissionChecker.isGranted(Permission.GetAccounts.INSTANCE) && FeatureFlagChecker.INSTANCE.isFeatureEnabled(context, "device_get_accounts_enabled", false)) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                Account[] deviceAccounts = accountManager.getAccounts();               

                for (Account account : deviceAccounts) {
                    Map<String, String> accountMap = new HashMap<>();
                    String email = SsidFormatter.formatEmail(account.name);
                    // Skips accounts for which formatEmail returns an empty string; a null result
                    // passes this check and is stored.
                    if (!Objects.equals(email, ""))
                    {
                        accountMap.put("email", email);
                        accountMap.put("domain", SsidFormatter.formatDomain(account.name));
                        accountMap.put("type", account.type);
                        accountsList.add(accountMap);
                    }
                }
            } catch (Exception e){
                CrashTracker.logException(new TrackableException("Error while getting accounts", e));
            }
        }
               this.accountsList = accountsList;
    }

    void fetchAdvertisingId() {
        try {
            // invokeAny returns the first attempt that finishes without throwing, even when that
            // result is null, as it is when Play services is missing or fetching is disabled.
            AdvertisingIdClient.Info result = executor.invokeAny(callables);

            // Cleared first, so a null result leaves the id empty, which getAdvertisingId turns
            // into null; limitAdTracking then keeps its earlier value.
            advertisingId = "";

            if (result != null) {
                advertisingId = result.getId();
                limitAdTracking = result.isLimitAdTrackingEnabled();
            }
        } catch (InterruptedException e) {
            Log.e("ADVERTISING_ID", "Executor call was interrupted by shutting down", e);

        } catch (ExecutionException e) {
            // Reached only when every attempt threw; advertisingId then keeps its previous value.
            CrashTracker.logException(new TrackableException(String.format(Locale.US,"Couldn't get advertising_id after %d retries", maxRetries), e));
        }
    }

    /**
     * One lookup attempt: I/O and repairable errors pause and throw so invokeAny tries the next
     * attempt, while missing Play services or IllegalStateException disable fetching and return
     * null, which ends invokeAny at once.
     */
    private class AdvertisingIdCallable implements Callable<AdvertisingIdClient.Info> {

        @Override
        public AdvertisingIdClient.Info call() {
            AdvertisingIdClient.Info info = null;

            if (needsAdvertisingId()) {
                try {
                    info = requestAdvertisingInfo(context);

                } catch (IOException | GooglePlayServicesRepairableException e) {
                    Log.w("ADVERTISING_ID", "Connection to Google Play Services failed: " + e.getMessage());
                    sleepBeforeRetry();
                    // Completing abnormally lets invokeAny move on to the next attempt.
                    throw new RuntimeException(e);

                } catch (GooglePlayServicesNotAvailableException e) {
                    adFetchEnabled = false;
                    Log.w("ADVERTISING_ID", "Google Play is not installed on this device: " + e.getMessage());

                } catch (IllegalStateException e) {
                    adFetchEnabled = false;
                    CrashTracker.logException(new TrackableException("Error getting Advertising ID", e));
                }

                // Reached after a successful lookup and after the two disabling errors, so each of
                // those also waits 250 ms before returning.
                sleepBeforeRetry();
            }

            return info;
        }
    }

    AdvertisingIdClient.Info requestAdvertisingInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Blocking Play services call, made on the executor thread from AdvertisingIdCallable.
        return AdvertisingIdClient.getAdvertisingIdInfo(context);
    }

    Task<AppSetIdInfo> getAppSetIdTask() {
        // Needs the context set by init; without it the NullPointerException is caught and
        // reported by fetchSetAppId.
        return AppSet.getClient(context.getApplicationContext()).getAppSetIdInfo();
    }

    private List<AccessibilityPackage> loadAccessibilityPackages() {
        return DetectorProvider.getAccessibilityServicesProvider(context).getAccessibilityPackages();
    }

    public String getAdvertisingId() {
        synchronized (this) {
            return TextUtils.isEmpty(advertisingId) ? null : advertisingId;
        }
    }

    public String getAppId() {
        synchronized (this) {
            return TextUtils.isEmpty(appId) ? null : appId;
        }
    }

    public Boolean getLimitAdTracking() {
        synchronized (this) {
            return limitAdTracking;
        }
    }

    public List<AccessibilityPackage> getAccessibilityPackages() {
        synchronized (this) {
            // An empty list is returned as null, the same as a list that was never loaded.
            return accessibilityPackages == null || accessibilityPackages.isEmpty()
                    ? null
                    : accessibilityPackages;
        }
    }

    public List<Map<String, String>> getAccounts(){
        // Returns the list as built, empty when nothing was collected, and null before the first
        // refresh.
        return accountsList;
    }

    public String getWidevineId() {
        synchronized (this) {
            return TextUtils.isEmpty(widevineId) ? null : widevineId;
        }
    }

    public MobileDeviceProfileSession createProfileSession(Context context) {
        // Needs init first, because refreshData uses the context and permission checker it sets,
        // and it may block while advertising-id attempts run.
        this.refreshData();
        return new MobileDeviceProfileSession(context.getApplicationContext());
    }

    public void init(Context context) {
        this.context = context;
        this.permissionChecker = new PermissionChecker(new PermissionManager(context));
        this.registerFlagsListener(context);
        this.refreshData();
        // Started only after the first refresh has finished.
        CallAudioMonitor.Companion.initialize(context);
    }
}
