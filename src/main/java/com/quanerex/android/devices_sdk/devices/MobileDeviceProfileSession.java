/*
 * Collects a one-time snapshot of device, app and environment signals into a serializable model.
 * Each constructor call reads storage, memory, display, identifiers and a set of detector results
 * into fields in a fixed order, and the Context is left out of the serialized form. Two static
 * UuidStorage instances are shared by all instances and by the nested SecureRandomId. They back
 * two random install identifiers: fsUuid, kept in shared preferences, and ksUuid, kept in local
 * storage. Each is loaded from storage or generated from SecureRandom, then checked against a
 * length and charset pattern.
 */
package com.quanerex.android.devices_sdk.devices;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.devices_sdk.devices.di.Dependencies;
import com.quanerex.android.devices_sdk.devices.features.AccessibilityPackage;
import com.quanerex.android.devices_sdk.devices.features.AltMessagingAppsInfo;
import com.quanerex.android.devices_sdk.devices.features.CallStatus;
import com.quanerex.android.devices_sdk.devices.features.DetectorProvider;
import com.quanerex.android.devices_sdk.devices.features.PopularAppsData;
import com.quanerex.android.devices_sdk.devices.storage.repository.StorageFactory;
import com.quanerex.android.authentication.localstorage.repository.TypeStore;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A representation for the MobileDeviceProfile model, which collects the device data of a single session.
 */
@Keep
@Model
public class MobileDeviceProfileSession implements Serializable {

    /**
     * Divisor for byte counts: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, and
     * integer division by this gives 3906.
     */
    private static final long DISK_PROPERTY = 1048576L;

    /**
     * Names under which the two random install identifiers appear in the vendor id list.
     */
    private static final String FSUUID_STRING = "fsuuid";
    private static final String KSUUID_STRING = "ksuuid";


    /**
     * Names for the identifiers taken from AdvertisingIdManager in the vendor id list.
     */
    private static final String ADVERTISING_ID_STRING = "advertising_id";
    private static final String WIDEVINE_ID_STRING = "widevine_id";
    private static final String APP_SET_ID_STRING = "app_set_id";
    /**
     * A random 64-bit value printed in base 16 has 1 to 16 lowercase hex digits, e.g. 255 gives
     * "ff", so a new identifier always fits idPattern.
     */
    private static final int NUM_BITS = 64;
    private static final int RADIX = 16;
    /**
     * Read-only mode for RandomAccessFile.
     */
    private static final String READ_STRING = "r";
    /**
     * Transient, so Java serialization skips it while the other fields are written.
     */
    private final transient Context context;

    /**
     * Taken from Build constants and a literal, so these do not depend on the context.
     */
    private final String model = Build.MODEL;
    private final String os = "android";
    private final String systemVersion = Build.VERSION.RELEASE;
    //A boolean variable to know whether the Android Id previously saved should be refreshed or not.
    private final boolean shouldSyncAndroidId;
    /**
     * Whole units of the divisor above, rounded down, for the data partition.
     */
    private long diskSpace;
    private long freeDiskSpace;
    private boolean hasExternalMemory;
    /**
     * Hex digits of the p2p0 interface address, or an empty string.
     */
    private String macP2;
    /**
     * First number found in /proc/meminfo, or null when none is read.
     */
    private Long ram;
    /**
     * Width "x" height in pixels, e.g. "1080x2340", or empty when there is no window manager.
     */
    private String resolution;
    private ArrayList<VendorId> vendorIds;
    private VendorSpecificAttributes vendorSpecificAttributes;
    private boolean hasAlarmSet;

    private Integer batteryLevel;

    private Boolean isLimitAdTrackingEnabled;

    private String appName;
    /**
     * Both come from a single popular-apps scan in the constructor, so they describe the same
     * result.
     */
    private final List<String> popularAppsHashes;
    private final Integer popularOldAppsCount;
    private Boolean isEmulator;
    private Boolean connectedVpn;
    private Boolean isRooted;
    private List<Map<String, String>> accounts;
    private Boolean mockLocation;
    private String installerPackage;
    private Boolean fromStore;
    private Long rebootTime;
    private Long installedTime;
    private List<AccessibilityPackage> accessibilityPackages;
    private WifiInformation wifiInformation;
    private Boolean isCallInProgress;
    private Float screenBrightness;
    private String timezoneOffset;
    private Boolean isCharging;
    private Boolean isUsbConnected;
    private Long remoteAccessAppInstallTime;
    private Boolean hasRemoteAccessApp;
    private AltMessagingAppsInfo altMessagingApps;
    private CallStatus callStatus;
    /**
     * Shared by every instance and by SecureRandomId; the constructor replaces both on each call,
     * while initStorage only fills them when null.
     */
    private static UuidStorage localStorage;
    private static UuidStorage sharedPreferencesStorage;

    /**
     * Public entry point that reads the stored Android ID instead of fetching a fresh one.
     */
    public MobileDeviceProfileSession(Context context) {
        this(context, false);
    }

    /**
     * True only when external storage is both removable and mounted; mounted built-in storage
     * yields false.
     */
    private boolean externalMemoryAvailable() {
        String state = Environment.getExternalStorageState();
        Boolean isMounted = state.equals(Environment.MEDIA_MOUNTED);
        Boolean isRemovable = Environment.isExternalStorageRemovable();
        return isRemovable && isMounted;
    }

    private String getAndroidId() {
        if (shouldSyncAndroidId) {
            return AndroidIdProvider.getInstance().fetchAndroidId();
        } else {
            return AndroidIdProvider.getInstance().getStoredAndroidId();
        }
    }

    /**
     * The int block values are widened to long before multiplying, so large partitions do not
     * overflow.
     */
    private long getDiskSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return (blockSize * totalBlocks) / DISK_PROPERTY;
    }

    /**
     * Counts only the blocks the platform reports as available, divided by the same divisor as the
     * total.
     */
    private long getFreeDiskSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        return (availableBlocks * blockSize) / DISK_PROPERTY;
    }

    /**
     * Builds an identifier from the hardware address of the p2p0 network interface.
     *
     * @return the identifier, or an empty string if it can't be read
     */
    public static String getMACP2PAddress() {
        // Only an interface named p2p0, in any letter case, is used; one without a hardware
        // address is skipped and the scan goes on.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("p2p0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte prints two uppercase digits even for negative values, e.g. -1
                    // gives "FF".
                    macAddress.append(String.format("%02X:", b));
                }

                // Drops the trailing colon; the guard covers an empty address array.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);

                }
                // E.g. bytes 02 00 00 AB CD EF on an interface shown as "p2p0" give
                // "020000ABCDEF", because colons and the lowercase name are stripped; any other
                // text in the display name stays appended.
                return (macAddress.toString() + nif.getDisplayName())
                    .replace("p2p0", "")
                    .replace(":", "");
            }
        } catch (Exception ex) {
            // Any exception is reported to the crash tracker, and the method then falls back to
            // the empty string.
            CrashTracker.logException(new TrackableException(String.format(Locale.US, "Couldn't get mac2p2 address"), ex));
        }
        return "";
    }

    private Long getRam() {
        Long result = null;
        RandomAccessFile reader = null;
        try {
            // Only the first line is read and only its first run of digits is kept, e.g.
            // "MemTotal: 3823456 kB" yields 3823456.
            reader = new RandomAccessFile("/proc/meminfo", READ_STRING);
            String load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)"); //this is important. use of groups.
            Matcher m = p.matcher(load);
            if (m.find()) {
                result = Long.valueOf(m.group(0));
            }
        } catch (Exception ex) {
            if (reader == null)
                return null;
        } finally {
            try {
                // Close runs in finally and its errors are ignored, so the parsed value is still
                // returned.
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    private String getResolution() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // getMetrics fills the object passed in; it is not returned.
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            return displaymetrics.widthPixels + "x" + displaymetrics.heightPixels;
        }
    }

    private ArrayList<VendorId> getVendorIds() {
        // The Android ID entry is always added, whatever its value. Identifiers from fsUuid
        // through widevine are added only when non-empty, and the app set ID whenever it is
        // non-null, even if empty.
        ArrayList<VendorId> ids = new ArrayList<>();
        String androidId = getAndroidId();
        ids.add(new VendorId(Settings.Secure.ANDROID_ID, androidId));
        // This call may load or generate fsUuid, while ksUuid below is only the cached value and
        // is left out if the background load has not finished.
        String fsUuid = SecureRandomId.getFsUuid(context);
        if (!TextUtils.isEmpty(fsUuid)) {
            ids.add(new VendorId(FSUUID_STRING, fsUuid));
        }
        String ksUuid = SecureRandomId.getKsUuid(context);
        if (!TextUtils.isEmpty(ksUuid)) {
            ids.add(new VendorId(KSUUID_STRING, ksUuid));
        }
        String advertisingId = AdvertisingIdManager.getInstance().getAdvertisingId();
        if (!TextUtils.isEmpty(advertisingId)) {
            ids.add(new VendorId(ADVERTISING_ID_STRING, advertisingId));
        }
        String widevineId = AdvertisingIdManager.getInstance().getWidevineId();
        if (!TextUtils.isEmpty(widevineId)) {
            ids.add(new VendorId(WIDEVINE_ID_STRING, widevineId));
        }
        String appId = AdvertisingIdManager.getInstance().getAppId();
        if (Objects.nonNull(appId)) {
            ids.add(new VendorId(APP_SET_ID_STRING, appId));
        }
        return ids;
    }

    /**
     * If reading the package manager or building the attributes throws a RuntimeException, it is
     * reported and the field stays null.
     */
    private VendorSpecificAttributes getVendorSpecificAttributes() {
        try {
            PackageManager packageManager = context.getPackageManager();
            return new VendorSpecificAttributes(this.context, packageManager);
        } catch (RuntimeException e) {
            CrashTracker.logException(new TrackableException("Dead package manager", e));
            return null;
        }
    }

    /**
     * True when the system reports an upcoming alarm clock; a null next alarm means none is set.
     */
    private boolean hasAlarmSet() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return !(alarmManager.getNextAlarmClock() == null);
    }

    private MobileDeviceProfileSession(Context context, final boolean shouldSyncAndroidId) {
        // The dependency container is initialized before anything else in the collection.
        Dependencies.getInstance().initialize(context.getApplicationContext());

        this.context = context;
        this.shouldSyncAndroidId = shouldSyncAndroidId;

        final StorageFactory storageFactory = new StorageFactory(context.getApplicationContext());

        // Both static storages are rebuilt before getVendorIds runs, which reads and writes the
        // identifiers through them.
        sharedPreferencesStorage = new UuidStorage(storageFactory.createStorage(TypeStore.SHARED_PREFERENCES));
        localStorage = new UuidStorage(storageFactory.createStorage(TypeStore.LOCAL_STORAGE));

        this.diskSpace = getDiskSpace();
        this.freeDiskSpace = getFreeDiskSpace();
        this.hasExternalMemory = externalMemoryAvailable();
        this.macP2 = MobileDeviceProfileSession.getMACP2PAddress();
        this.ram = getRam();
        this.accounts = AdvertisingIdManager.getInstance().getAccounts();

        this.resolution = getResolution();
        // Must follow the storage setup above.
        this.vendorIds = getVendorIds();
        this.vendorSpecificAttributes = getVendorSpecificAttributes();
        this.hasAlarmSet = hasAlarmSet();

        this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled();
        this.batteryLevel = getBatteryLevel();

        this.appName = getAppName(context);
        PopularAppsData popularAppsData = getPopularAppsInfo();
        this.popularAppsHashes = popularAppsData.getPopularAppsHashes();
        this.popularOldAppsCount = popularAppsData.getOldPopularAppsCount();

        this.isEmulator = isEmulator();
        this.connectedVpn = isConnectedVPN();
        this.isRooted = deviceIsRooted();
        this.mockLocation = isMockedLocation();
        // The installer name is read first because the store check on the next line takes it as
        // input.
        this.installerPackage = getInstallerPackageName();
        this.fromStore = installedFromStore(installerPackage);
        this.rebootTime = getRebootTime();
        this.installedTime = getInstalledTime();
        this.accessibilityPackages = AdvertisingIdManager.getInstance().getAccessibilityPackages();
        this.wifiInformation = getWifiInformation();
        this.isCallInProgress = isCallInProgress();
        this.screenBrightness = getScreenBrightness();
        this.timezoneOffset = getTimezoneOffset();
        this.isCharging = isCharging();
        this.isUsbConnected = isUsbConnected();
        this.remoteAccessAppInstallTime = remoteAccessAppInstallTime();
        // The field, not the method, is checked here, so the line above must run first: null gives
        // false and 120 gives true.
        this.hasRemoteAccessApp = Objects.nonNull(remoteAccessAppInstallTime);
        this.altMessagingApps = getAltMessagingAppsInfo();
        this.callStatus = getCallStatus();
    }

    static UuidStorage getLocalStorage() {
        return localStorage;
    }

    static UuidStorage getSharedPreferencesStorage() {
        return sharedPreferencesStorage;
    }

    /**
     * A storage set here lasts until the next constructor call, which replaces both.
     */
    static void setLocalStorage(UuidStorage localStorage) {
        MobileDeviceProfileSession.localStorage = localStorage;
    }

    static void setSharedPreferencesStorage(UuidStorage sharedPreferencesStorage) {
        MobileDeviceProfileSession.sharedPreferencesStorage = sharedPreferencesStorage;
    }

    private Boolean deviceIsRooted() {
        return DetectorProvider.getRootDetector().isRooted();
    }

    private AltMessagingAppsInfo getAltMessagingAppsInfo() {
        return DetectorProvider.getMessagingAppsProvider().getInstalledApps(context);
    }

    private String getAppName(Context context) {
        return context.getPackageName();
    }

    private Integer getBatteryLevel() {
        return DetectorProvider.getBatteryStatusProvider(context).getBatteryLevel();
    }

    private CallStatus getCallStatus() {
        return DetectorProvider.getCallAudioMonitor(context).getCallStatus();
    }

    /**
     * Returns the unique device id of the app installation.
     *
     * @param context the application context
     * @return the device id
     *
     * @deprecated use {@link #getFSUUID(Context)} instead
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        // Delegates to getFSUUID and returns the same identifier.
        return getFSUUID(context);
    }

    /**
     * Returns the unique device id of the app installation.
     *
     * @param context the application context
     * @return the device id
     */
    public static String getFSUUID(Context context) {
        // May load or generate the identifier on first use; see SecureRandomId.getFsUuid.
        return SecureRandomId.getFsUuid(context);
    }

    private Long getInstalledTime() {
        return DetectorProvider.getAppInstallInfo(context).getInstallAgeSeconds();
    }

    private String getInstallerPackageName() {
        return DetectorProvider.getAppInstallInfo(context).getInstallerPackageName();
    }

    private PopularAppsData getPopularAppsInfo() {
        return DetectorProvider.getPopularAppsScanner().scan(context);
    }

    private Long getRebootTime() {
        return DetectorProvider.getUptimeProvider().getUptimeSeconds();
    }

    private Float getScreenBrightness() {
        return DetectorProvider.getScreenBrightnessReader().getScreenBrightness(context);
    }

    private String getTimezoneOffset() {
        return DetectorProvider.getTimeZoneInfo().getUtcOffsetString();
    }

    private WifiInformation getWifiInformation() {
        return DetectorProvider.getWifiScanner(context).scanWifi(context);
    }

    private Boolean installedFromStore(String installerPackageName) {
        // The validator decides whether the installer counts as a store; the name comes from the
        // read just before in the constructor.
        return DetectorProvider.getInstallerValidator().validateInstaller(installerPackageName);
    }

    private Boolean isCallInProgress() {
        return DetectorProvider.getCallAudioMonitor(context).isInCall();
    }

    private Boolean isCharging() {
        return DetectorProvider.getBatteryStatusProvider(context).isCharging();
    }

    private Boolean isConnectedVPN() {
        return DetectorProvider.getVpnDetector(context).hasVpn();
    }

    private Boolean isEmulator() {
        return DetectorProvider.getEmulatorDetector().isEmulator();
    }

    private Boolean isLimitAdTrackingEnabled() {
        return AdvertisingIdManager.getInstance().getLimitAdTracking();
    }

    private Boolean isMockedLocation() {
        return DetectorProvider.getMockLocationDetector(context).isMockLocation();
    }

    private Boolean isUsbConnected() {
        return DetectorProvider.getBatteryStatusProvider(context).isPluggedIn();
    }

    /**
     * Call this method if you want to fetch the ANDROID ID before getting the MobileDeviceProfileSession values
     *
     * @param context the application context
     * @return the MobileDeviceProfileSession
     */
    public static MobileDeviceProfileSession newInstanceWithSyncedAndroidId(Context context) {
        // Collects the same fields as the public constructor, but fetches the Android ID fresh
        // instead of reading the stored one.
        return new MobileDeviceProfileSession(context, true);
    }


    private Long remoteAccessAppInstallTime() {
        return DetectorProvider.getRemoteAccessAppDetector().getSecondsSinceRemoteAccessInstall(context);
    }

    /**
     * Holds both identifiers in static fields. The synchronized static methods lock on the class,
     * and the slow path of getFsUuid also serializes on a separate lock object.
     */
    static class SecureRandomId implements Serializable {

        /**
         * Suposing fsUuid and ksUuid will be the only strings that will use charset and length.
         */
        private static final Pattern idPattern = Pattern.compile("^[a-zA-Z0-9_-]{1,32}$");
        /**
         * Used only by getFsUuid, for its load-or-generate path.
         */
        private static final Object lock = new Object();
        /**
         * Both stay null until a load runs.
         */
        private static String fsUuid = null;
        private static String ksUuid = null;


        private static synchronized void persistFsUuid() {
            sharedPreferencesStorage.setFsUuid(fsUuid);
        }

        private static synchronized void persistKsUuid() {
            localStorage.setKsUuid(ksUuid);
        }

        /**
         * Clears the value in memory and in storage, so the next load finds nothing and generates
         * a new one.
         */
        static synchronized void resetFsUuid() {
            fsUuid = null;
            clearPersistedFsUuid();
        }

        static synchronized void resetKsUuid() {
            ksUuid = null;
            clearPersistedKsUuid();
        }

        /**
         * Storage must exist before ensureFsUuid reads it; fsUuid is ready when this returns,
         * while ksUuid is prepared on a background thread.
         */
        static void initialize(final Context context) {
            initStorage(context);
            ensureFsUuid();
            ensureKsUuidAsync();
        }

        /**
         * Loads only when nothing is cached. A value that fails the pattern, e.g. one of 40
         * characters, is wiped from memory and storage, and the second load then generates a fresh
         * one.
         */
        private static void ensureFsUuid() {
            if (TextUtils.isEmpty(fsUuid)) {
                loadFsUuid();
            }
            if (isFsUuidInvalid()) {
                resetFsUuid();
                loadFsUuid();
            }
        }

        private static void ensureKsUuidAsync() {
            // Until this thread finishes, getKsUuid returns null or the value already cached.
            new Thread(SecureRandomId::ensureKsUuid).start();
        }

        private static synchronized void clearPersistedFsUuid() {
            sharedPreferencesStorage.setFsUuid(null);
        }

        private static synchronized void clearPersistedKsUuid() {
            localStorage.setKsUuid(null);
        }

        /**
         * Only creates storages that are missing, so ones set by the constructor or the setters
         * are kept.
         */
        static void initStorage(Context context) {
            final StorageFactory storageFactory = new StorageFactory(context.getApplicationContext());

            if (sharedPreferencesStorage == null) {
                sharedPreferencesStorage = new UuidStorage(storageFactory.createStorage(TypeStore.SHARED_PREFERENCES));
            }
            if (localStorage == null) {
                localStorage = new UuidStorage(storageFactory.createStorage(TypeStore.LOCAL_STORAGE));
            }
        }

        /**
         * An empty result is not persisted; any exception is reported to the crash tracker.
         */
        private static void generateFsUuid() {
            try {
                final SecureRandom sr = new SecureRandom();
                final BigInteger bigInteger = new BigInteger(NUM_BITS, sr);
                fsUuid = sanitizeId(bigInteger.toString(RADIX));
                if (!TextUtils.isEmpty(fsUuid)) {
                    persistFsUuid();
                }
            } catch (Exception e) {
                CrashTracker.logException(
                    new TrackableException("Error generating deviceId: @Device urgente", e)
                );
            }
        }

        private static void generateKsUuid() {
            try {
                final SecureRandom sr = new SecureRandom();
                final BigInteger bigInteger = new BigInteger(NUM_BITS, sr);
                ksUuid = sanitizeId(bigInteger.toString(RADIX));
                if (!TextUtils.isEmpty(ksUuid)) {
                    persistKsUuid();
                }
            } catch (Exception e) {
                CrashTracker.logException(
                    new TrackableException("Error generating Ksuuid: @Device urgente", e)
                );
            }
        }

        /**
         * A valid cached value is returned without locking. Otherwise, under the lock, the method
         * makes sure storage exists and loads or generates the value. The result can still be
         * empty if reading and generating both fail.
         */
        static String getFsUuid(Context context) {

            if (!isFsUuidInvalid()) {
                return fsUuid;
            }

            synchronized (lock) {
                initStorage(context);

                ensureFsUuid();
                return fsUuid;
            }
        }

        /**
         * Follows the same load, validate and regenerate rule as ensureFsUuid.
         */
        private static void ensureKsUuid() {

            if (TextUtils.isEmpty(ksUuid)) {
                loadKsUuid();
            }

            if (isKsUuidInvalid()) {
                resetKsUuid();
                loadKsUuid();
            }
        }

        /**
         * An empty read, including a null from storage that sanitizeId turns into "", leads to
         * generation. Any Throwable, such as an interruption while reading, is swallowed.
         */
        private static synchronized void loadFsUuid() {
            try {
                fsUuid = readPersistedFsUuid();
                if (TextUtils.isEmpty(fsUuid)) {
                    generateFsUuid();
                }
            } catch (Throwable ignored) {
            }
        }

        private static synchronized void loadKsUuid() {
            try {
                ksUuid = readPersistedKsUuid();
                if (TextUtils.isEmpty(ksUuid)) {
                    generateKsUuid();
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Strips every newline, and a null becomes "", so callers only need emptiness checks.
         */
        private static String sanitizeId(final String id) {
            return id != null
                ? id.replaceAll("\n", "")
                : "";
        }

        private static synchronized String readPersistedFsUuid() throws InterruptedException {
            return sanitizeId(sharedPreferencesStorage.getFsUuid());
        }

        /**
         * Returns only the cached value without touching storage, and the context is unused.
         */
        static String getKsUuid(Context context) {

            return ksUuid;
        }

        private static synchronized String readPersistedKsUuid() throws InterruptedException {
            return sanitizeId(localStorage.getKsUuid());
        }

        /**
         * Valid means 1 to 32 characters from letters, digits, underscore and hyphen; null or
         * empty is invalid.
         */
        private static boolean isFsUuidInvalid() {
            return TextUtils.isEmpty(fsUuid) || !idPattern.matcher(fsUuid).matches();
        }

        private static boolean isKsUuidInvalid() {
            return TextUtils.isEmpty(ksUuid) || !idPattern.matcher(ksUuid).matches();
        }
    }
}
