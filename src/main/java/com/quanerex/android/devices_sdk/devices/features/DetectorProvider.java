package com.quanerex.android.devices_sdk.devices.features;

import android.content.Context;

import com.quanerex.android.mobile_permissions.permissions.PermissionManager;

import app.permissions.PermissionChecker;
import utils.BuildInfo;
import utils.ShellExecutor;

import java.util.Objects;

/**
 * Each getter lazily creates one shared instance under the class lock, so concurrent first calls
 * still build it once.
 */
public final class DetectorProvider {

    private static AccessibilityServicesProvider phoneInfo;
    private static MessagingAppsProvider shellProvider;
    private static BatteryStatusProvider networkProbe;
    private static CallAudioMonitor packageInfo;
    private static RootDetector rootDetector;
    private static EmulatorDetector emulatorDetector;
    private static InstallerValidator installerValidator;
    private static AppInstallInfo appInstallInfo;
    private static MockLocationDetector mockLocationDetector;
    private static PopularAppsScanner deviceStateProvider;
    private static UptimeProvider uptimeProvider;
    private static RemoteAccessAppDetector cpuInfoProvider;
    private static ScreenBrightnessReader sensorProvider;
    private static TimeZoneInfo timeZoneInfo;
    private static VpnDetector vpnDetector;
    private static WifiScanner wifiScanner;

    /**
     * Only the context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static AccessibilityServicesProvider getPhoneInfo(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(phoneInfo)) {
                phoneInfo = new AccessibilityServicesProvider(context);
            }
            return phoneInfo;
        }
    }

    public static MessagingAppsProvider getShellProvider(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(shellProvider)) {
                shellProvider = new MessagingAppsProvider();
            }
            return shellProvider;
        }
    }

    public static BatteryStatusProvider getNetworkProbe(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(networkProbe)) {
                networkProbe = new BatteryStatusProvider(context, new BatteryIntentProvider());
            }
            return networkProbe;
        }
    }

    public static CallAudioMonitor getPackageInfo(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(packageInfo)) {
                packageInfo = new CallAudioMonitor(context);
            }
            return packageInfo;
        }
    }

    /**
     * Built without a context, so the first call to this getter fixes its BuildInfo and
     * ShellExecutor for the process.
     */
    public static RootDetector getRootDetector(){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(rootDetector)) {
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
                appInstallInfo = new AppInstallInfo(context, new BuildInfo());
            }
            return appInstallInfo;
        }
    }

    public static MockLocationDetector getMockLocationDetector(Context context){
        synchronized (DetectorProvider.class){
            if (Objects.isNull(mockLocationDetector)) {
                // The permission checker is built from the first caller's context and reused
                // afterwards.
                mockLocationDetector = new MockLocationDetector(context, new PermissionChecker(new PermissionManager(context)));
            }
            return mockLocationDetector;
        }
    }

    public static PopularAppsScanner getDeviceStateProvider() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(deviceStateProvider)) {
                deviceStateProvider = new PopularAppsScanner();
            }
            return deviceStateProvider;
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

    /**
     * Returns the RemoteAccessAppDetector held in cpuInfoProvider, not a ScreenBrightnessReader;
     * that one comes from getSensorProvider2.
     */
    public static RemoteAccessAppDetector getSensorProvider() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(cpuInfoProvider)) {
                cpuInfoProvider = new RemoteAccessAppDetector();
            }
            return cpuInfoProvider;
        }
    }

    public static ScreenBrightnessReader getSensorProvider2() {
        synchronized (DetectorProvider.class){
            if (Objects.isNull(sensorProvider)) {
                sensorProvider = new ScreenBrightnessReader();
            }
            return sensorProvider;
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
                // The context from the first call is used only here, to build the permission
                // checker; scanWifi takes its own context.
                wifiScanner = new WifiScanner(new PermissionChecker(new PermissionManager(context)));
            }
            return wifiScanner;
        }
    }
}
