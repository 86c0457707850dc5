/*
 * Lazily creates and hands out one shared instance of each detector, kept in static fields for the
 * life of the process. Each getter locks on the class object and builds its detector on the first
 * call. It passes in a fresh BuildInfo, ShellExecutor, PermissionChecker or the given Context, as
 * that detector needs, and returns the same object afterwards. Getters are independent, so they
 * can be called in any order. Because one class-wide lock is shared, two threads cannot build the
 * same detector twice, but every getter waits on the others.
 */
package com.quanerex.android.devices_sdk.devices.features;

import android.content.Context;

import com.quanerex.android.mobile_permissions.permissions.PermissionManager;

import app.permissions.PermissionChecker;
import utils.BuildInfo;
import utils.ShellExecutor;

import java.util.Objects;

public final class DetectorProvider {

    /**
     * Each field stays null until its getter first runs, and after that it is never cleared or
     * replaced.
     */
    private static AccessibilityServicesProvider accessibilityServicesProvider;
    private static MessagingAppsProvider messagingAppsProvider;
    private static BatteryStatusProvider batteryStatusProvider;
    private static CallAudioMonitor callAudioMonitor;
    private static RootDetector rootDetector;
    private static EmulatorDetector emulatorDetector;
    private static InstallerValidator installerValidator;
    private static AppInstallInfo appInstallInfo;
    private static MockLocationDetector mockLocationDetector;
    private static PopularAppsScanner popularAppsScanner;
    private static UptimeProvider uptimeProvider;
    private static RemoteAccessAppDetector remoteAccessAppDetector;
    private static ScreenBrightnessReader screenBrightnessReader;
    private static TimeZoneInfo timeZoneInfo;
    private static VpnDetector vpnDetector;
    private static WifiScanner wifiScanner;

    /**
     * Only the Context passed on the first call is used and kept for the process lifetime; later
     * calls ignore their argument and get the object built with that first Context, which holds
     * for every Context-taking getter here.
     */
    public static AccessibilityServicesProvider getAccessibilityServicesProvider(Context context){
        synchronized (DetectorProvider.class){
            // The null check runs inside the lock, so concurrent first calls see the assignment
            // made by whichever thread entered first.
            if (Objects.isNull(accessibilityServicesProvider)) {
                accessibilityServicesProvider = new AccessibilityServicesProvider(context);
            }
            return accessibilityServicesProvider;
        }
    }

    public static MessagingAppsProvider getMessagingAppsProvider(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(messagingAppsProvider)) {
                messagingAppsProvider = new MessagingAppsProvider();
            }
            return messagingAppsProvider;
        }
    }

    public static BatteryStatusProvider getBatteryStatusProvider(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(batteryStatusProvider)) {
                // The battery provider gets its own BatteryIntentProvider, created together with
                // it exactly once.
                batteryStatusProvider = new BatteryStatusProvider(context, new BatteryIntentProvider());
            }
            return batteryStatusProvider;
        }
    }

    public static CallAudioMonitor getCallAudioMonitor(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(callAudioMonitor)) {
                callAudioMonitor = new CallAudioMonitor(context);
            }
            return callAudioMonitor;
        }
    }

    public static RootDetector getRootDetector(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(rootDetector)) {
                // Root checks need both build properties and a ShellExecutor for the file and
                // command probes.
                rootDetector = new RootDetector(new BuildInfo(), new ShellExecutor());
            }
            return rootDetector;
        }
    }

    public static EmulatorDetector getEmulatorDetector(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(emulatorDetector)) {
                emulatorDetector = new EmulatorDetector(new BuildInfo());
            }
            return emulatorDetector;
        }
    }

    public static InstallerValidator getInstallerValidator(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(installerValidator)) {
                installerValidator = new InstallerValidator(new BuildInfo());
            }
            return installerValidator;
        }
    }

    public static AppInstallInfo getAppInstallInfo(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(appInstallInfo)) {
                // Because this instance is reused, its cached installer name also lives for the
                // whole process.
                appInstallInfo = new AppInstallInfo(context, new BuildInfo());
            }
            return appInstallInfo;
        }
    }

    public static MockLocationDetector getMockLocationDetector(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(mockLocationDetector)) {
                // The PermissionChecker is built from the first Context only, while the permission
                // state itself is queried on each isMockLocation call.
                mockLocationDetector = new MockLocationDetector(context, new PermissionChecker(new PermissionManager(context)));
            }
            return mockLocationDetector;
        }
    }

    /**
     * Getters that take no arguments build detectors whose constructors take none either.
     */
    public static PopularAppsScanner getPopularAppsScanner() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(popularAppsScanner)) {
                popularAppsScanner = new PopularAppsScanner();
            }
            return popularAppsScanner;
        }
    }

    public static UptimeProvider getUptimeProvider() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(uptimeProvider)) {
                uptimeProvider = new UptimeProvider();
            }
            return uptimeProvider;
        }
    }

    public static RemoteAccessAppDetector getRemoteAccessAppDetector() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(remoteAccessAppDetector)) {
                remoteAccessAppDetector = new RemoteAccessAppDetector();
            }
            return remoteAccessAppDetector;
        }
    }

    public static ScreenBrightnessReader getScreenBrightnessReader() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(screenBrightnessReader)) {
                screenBrightnessReader = new ScreenBrightnessReader();
            }
            return screenBrightnessReader;
        }
    }

    public static TimeZoneInfo getTimeZoneInfo() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(timeZoneInfo)) {
                timeZoneInfo = new TimeZoneInfo();
            }
            return timeZoneInfo;
        }
    }

    public static VpnDetector getVpnDetector(Context context) {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(vpnDetector)) {
                vpnDetector = new VpnDetector(context);
            }
            return vpnDetector;
        }
    }

    public static WifiScanner getWifiScanner(Context context) {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(wifiScanner)) {
                // WifiScanner keeps only the PermissionChecker built from this Context; the scan
                // itself takes a Context on each call.
                wifiScanner = new WifiScanner(new PermissionChecker(new PermissionManager(context)));
            }
            return wifiScanner;
        }
    }
}
