/*
 * Gathers a one-time device profile meant for serialization: OS and model, total and free
 * data-partition space, RAM, screen resolution, device identifiers, hardware attributes, a
 * location and smart hashes from DeviceProfileManager. The constructor fills each value in turn,
 * and fetchLocation may register a network listener whose first fix is stored through the shared
 * static SaveMechanism for later reads. The nested SecureRandomId keeps a static cached id, taken
 * from the save mechanism, else from an external fsuuid file, else newly generated. Context,
 * listener and location manager are transient, so only the collected values serialize.
 */
package com.quanerex.android.security.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.commons.serialization.annotations.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Model
@SuppressFBWarnings
public class MobileDeviceProfileSession implements Serializable {

    /**
     * Directory under external storage holding the id file, which FSUUID_STRING names.
     */
    private static final String DEFAULT_PACKAGE_NAME = "com.quanerex";
    private static final String UNKNOWN = "unknown";
    private static final String FSUUID_STRING = "fsuuid";
    private static final String ADVERTISING_ID_STRING = "advertising_id";
    private static final String WIDEVINE_ID_STRING = "widevine_id";
    private static final String PATH_STRING = "/";
    private static final String READ_STRING = "r";

    private final String os = "android";
    private final String systemVersion = Build.VERSION.RELEASE;

    /**
     * Divisor turning bytes into mebibytes: 1024 * 1024 = 1,048,576.
     */
    private static final long DISK_PROPERTY = 1024L * 1024L;

    /**
     * Static and shared by every session, the listener and SecureRandomId; each new session
     * replaces it, while SecureRandomId creates one only when none exists yet.
     */
    private static SaveMechanism saveMechanism;

    /**
     * Listener of the most recent session still waiting for a fix. A new session removes it
     * before registering its own.
     */
    private static LocationListener pendingLocationListener;

    /**
     * Transient, so Java serialization skips them; they are needed only while the constructor
     * gathers data and while the listener waits for a fix.
     */
    private final transient Context context;
    private final transient LocationListener locationListener;
    private final transient LocationManager locationManager;

    private final String model = Build.MODEL;

    private long diskSpace;

    private final List<String> smartHashes;
    private final Integer smartCount;

    private long freeDiskSpace;
    private Long ram;
    private String resolution;

    private ArrayList<VendorId> vendorIds;
    private VendorSpecificAttributes vendorSpecificAttributes;
    private JsonObject location;


    /**
     * Order matters: saveMechanism must be set before fetchLocation, because the no-argument
     * Location constructor reads the saved location through it, and locationManager and
     * locationListener must exist before fetchLocation registers for updates.
     */
    public MobileDeviceProfileSession(final Context context) {
        this.context = context;
        saveMechanism = new SaveMechanism(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new FingerprintLocationListener();
        diskSpace = getDiskSpace();
        freeDiskSpace = getFreeDiskSpace();
        ram = readRam();
        resolution = getResolution();
        vendorIds = getVendorIds();
        vendorSpecificAttributes = getVendorSpecificAttributes();
        // Returns at once with the saved or last known location; a later fix from the listener
        // only updates the saved copy, not this field.
        location = fetchLocation(context);
        smartHashes = DeviceProfileManager.getInstance().getSmartHashes();
        smartCount = DeviceProfileManager.getInstance().getSmartCount();
    }

    private void saveLocation(Location location) {
        saveMechanism.saveLocation(location.toString());
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        // no null protection here!
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Starts from the previously saved location; without coarse location permission that saved
     * value is returned unchanged and no listener is registered.
     */
    private JsonObject fetchLocation(Context context) {

        Location location = new Location();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return location.location;
        }

        // Updates are requested only from the network provider; if the device lacks it, no
        // listener is registered.
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            final Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // Removing the previous session's listener first keeps requests from earlier sessions
            // from piling up; the static field then points at this session's listener until its
            // first fix clears it.
            if (pendingLocationListener != null) {
                locationManager.removeUpdates(pendingLocationListener);
            }
            pendingLocationListener = locationListener;
            // A minimum time and distance of 0 ask for updates as soon as they come; callbacks run
            // on the main looper whatever thread builds the session.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        }

        final android.location.Location recentSavedLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // The last known fix replaces the saved location only when the saved one lacks
        // coordinates, and that fix is then saved as well.
        if (recentSavedLocation != null) {
            if (!location.hasCoordinates()) {
                location = new Location(recentSavedLocation.getLatitude(), recentSavedLocation.getLongitude());
                saveLocation(location);
            }
        }

        return location.location;
    }

    public static String getDeviceId(final Context context)
    {
        return SecureRandomId.getId(context);
    }

    /**
     * Total data-partition size in MiB; multiplying before dividing keeps precision: 4096-byte
     * blocks times 8,000,000 blocks is 32,768,000,000 bytes, divided by 1,048,576 gives 31,250.
     */
    private long getDiskSpace() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = stat.getBlockSize();
        final long blockCount = stat.getBlockCount();
        return blockSize * blockCount / DISK_PROPERTY;
    }

    /**
     * Same calculation as getDiskSpace, but counting only the blocks available to applications.
     */
    private long getFreeDiskSpace() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks / DISK_PROPERTY;
    }

    /**
     * Takes the first run of digits on the first line of /proc/meminfo, the MemTotal entry in kB:
     * "MemTotal: 3891256 kB" gives 3891256. Any read or parse failure returns null.
     */
    private Long readRam() {
        RandomAccessFile reader = null;
        String load = null;
        Long ramAmount = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            final Pattern p = Pattern.compile("(\\d+)");
            final Matcher m = p.matcher(load);

            if (m.find()) {
                final String value = m.group(0);
                ramAmount = Long.valueOf(value);
            }
        } catch (final Exception ex) {
            // ram stays null when meminfo can't be read
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final Exception ignored) {
                }
            }
        }
        return ramAmount;
    }

    /**
     * Returns width x height in pixels, for example 1080x2340, or an empty string when no window
     * manager is available.
     */
    private String getResolution() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;
        return width + "x" + height;
    }

    /**
     * A 64-bit random value in base 16 has at most 16 hex digits, within ID_PATTERN's 32-character
     * limit; leading zeros are dropped, so it can be shorter.
     */
    private static final int NUM_BITS = 64;
    private static final int RADIX = 16;

    /**
     * Static, synchronized holder of the device id: cachedId is the in-memory copy, and the save
     * mechanism and the external fsuuid file are its two persisted copies.
     */
    static class SecureRandomId implements Serializable {

        /**
         * Accepts 1 to 32 letters, digits, underscores or hyphens, so an empty id or one with
         * spaces or newlines fails.
         */
        private static final Pattern ID_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]{1,32}$");
        private static String cachedId = null;

        /**
         * Clears the in-memory id, stores that null through the save mechanism and deletes the
         * external fsuuid file if present; any file error is ignored.
         */
        synchronized static void reset(Context context) {
            cachedId = null;
            persistCachedId();
            try {
                String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
                File f  = new File(ext + PATH_STRING + DEFAULT_PACKAGE_NAME, FSUUID_STRING);

                if(f.exists()) {
                    f.delete();
                }
            } catch (final Throwable fileError) {
                //suppress;
            }
        }

        private static synchronized void persistCachedId() {
            saveMechanism.saveId(cachedId);
        }

        // Creates the save mechanism when no session has created it yet
        static void initSaveMechanism(Context context){
            if(saveMechanism == null){
                saveMechanism = new SaveMechanism(context);
            }
        }

        /**
         * Generates a new id and stores it in the save mechanism; writing the external file is
         * left to the caller. Any exception goes to the crash tracker and is not thrown.
         */
        private static void generateId() {
            try {
                final SecureRandom secureRandom = new SecureRandom();
                cachedId = sanitize(new BigInteger(NUM_BITS, secureRandom).toString(RADIX));

                if (!TextUtils.isEmpty(cachedId)) {
                    saveToMechanism();
                }
            } catch (Exception e) {
                CrashTracker.trackException(new TrackableException("Error generating deviceId: @SiteSec urgente", e));
            }
        }


        /**
         * Returns the cached id when present, otherwise ensureId restores or creates one. An id
         * failing ID_PATTERN is wiped by reset and rebuilt once, and that second result is
         * returned as is.
         */
        synchronized static String getId(final Context context) {

            // Creates a save mechanism if none exists, so getDeviceId works before any session has
            // been built.
            SecureRandomId.initSaveMechanism(context);

            if (TextUtils.isEmpty(cachedId)) {
                ensureId(context);

            }
            if (isInvalid()) {
                SecureRandomId.reset(context);
                ensureId(context);
            }
            return cachedId;
        }

        /**
         * A null from the save mechanism becomes an empty string through sanitize.
         */
        private synchronized static String readSavedId() {
            return sanitize(saveMechanism.readId());
        }

        // An id that doesn't match the expected pattern is discarded and regenerated
        private static boolean isInvalid() {
            return !ID_PATTERN.matcher(cachedId).matches();
        }

        /**
         * Reads the whole file as one string in the platform default charset; ensureId does not
         * sanitize it, so a trailing newline in the file makes getId treat the id as invalid.
         */
        private static String readFile(File file) throws IOException {
            final RandomAccessFile f = new RandomAccessFile(file, "r");
            final byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        }

        /**
         * Lookup order: the save mechanism, then the external fsuuid file (copied back into the
         * save mechanism), and only if both are empty a newly generated id, which is also written
         * to the file. Any throwable falls back to generating an id if none was found.
         */
        private synchronized static void ensureId(final Context context) {
            try {
                cachedId = readSavedId();
                if (TextUtils.isEmpty(cachedId)) {
                    final String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
                    final File f = new File(ext + PATH_STRING + DEFAULT_PACKAGE_NAME, FSUUID_STRING);
                    if (f.exists()) {
                        cachedId = readFile(f);
                        saveToMechanism();
                    } else {
                        generateId();
                        if (!TextUtils.isEmpty(cachedId)) {
                            writeFile();
                        }
                    }
                }
            } catch (final Throwable fileError) {
                if (TextUtils.isEmpty(cachedId)) {
                    generateId();
                }
            }
        }

        /**
         * Strips newline characters and maps null to an empty string, so callers can test the
         * result with TextUtils.isEmpty.
         */
        private static String sanitize(final String str) {
            return str != null ? str.replaceAll("\\n", "") : "";
        }

        /**
         * Writes the id only when the file does not yet exist, creating the parent directory if
         * needed; an existing file is never overwritten.
         */
        private synchronized static void writeFile() throws IOException {
            final String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
            final File f = new File(ext + PATH_STRING + DEFAULT_PACKAGE_NAME, FSUUID_STRING);

            if (!f.exists()) {
                // If the directory is neither present nor creatable, nothing is written and no
                // error is raised.
                if (f.getParentFile().isDirectory() || f.getParentFile().mkdirs()) {
                    try (FileOutputStream stream = new FileOutputStream(f)) {
                        stream.write(cachedId.getBytes());
                    }
                }
            }
        }

        private synchronized static void saveToMechanism () {
            saveMechanism.saveId(cachedId);
        }
    }


    /**
     * Wraps a JSON object with timestamp, latitude and longitude, or, for the no-argument form,
     * whatever SavedLocationReader returns.
     */
    private class Location implements Serializable {

        private JsonObject location;

        /**
         * Returns 0 when no JSON object is held.
         */
        double getLatitude() {
            if (location != null) {
                return location.get("latitude").getAsDouble();
            }
            return 0;
        }

        double getLongitude() {
            if (location != null) {
                return location.get("longitude").getAsDouble();
            }
            return 0;
        }

        /**
         * A coordinate of exactly 0 counts as missing, so a point on the equator or the prime
         * meridian is treated as having no coordinates.
         */
        boolean hasCoordinates() {
            return getLatitude() != 0 && getLongitude() != 0;
        }

        @Override
        public String toString() {
            return this.location.toString();
        }

        Location(double latitude, double longitude) {
            this.location = new JsonObject();
            // Timestamp is in whole seconds: 1,700,000,123,456 ms becomes 1,700,000,123.
            location.addProperty("timestamp", System.currentTimeMillis() / 1000L);
            location.addProperty("latitude", latitude);
            location.addProperty("longitude", longitude);
        }

        /**
         * Loads the previously saved location, which fetchLocation returns when no newer
         * coordinates replace it.
         */
        Location() {
            location = SavedLocationReader.read(saveMechanism);
        }
    }

    /**
     * Saves the first fix it receives and then unregisters itself, clearing the static pending
     * reference only if it still points at this listener, so a newer session's listener stays in
     * place.
     */
    private class FingerprintLocationListener implements LocationListener, Serializable {

        @Override
        public void onLocationChanged(final android.location.Location location) {
            saveLocation(new Location(location.getLatitude(), location.getLongitude()));
            try {
                locationManager.removeUpdates(locationListener);
                if (pendingLocationListener == locationListener) {
                    pendingLocationListener = null;
                }
            } catch (final SecurityException ex) {
                Log.d(this, "onLocationChanged: " + ex.getMessage());
            }
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) { }

        @Override
        public void onProviderEnabled(final String provider) { }

        @Override
        public void onProviderDisabled(final String provider) { }
    }

    /**
     * Identifiers are added in a fixed order: android_id always, even when null, while fsuuid,
     * advertising and Widevine ids only when non-empty.
     */
    private ArrayList<VendorId> getVendorIds() {
        final ArrayList<VendorId> ids = new ArrayList<>();
        final String id = getAndroidId();
        ids.add(new VendorId("android_id", id));
        // Goes through SecureRandomId, which may read, generate or write the external fsuuid file.
        final String idFile = SecureRandomId.getId(context);
        if (!TextUtils.isEmpty(idFile)) {
            ids.add(new VendorId(FSUUID_STRING, idFile));
        }
        final String adId = DeviceProfileManager.getInstance().getAdvertisingId();
        if (!TextUtils.isEmpty(adId)) {
            ids.add(new VendorId(ADVERTISING_ID_STRING, adId));
        }
        final String widevineId = DeviceProfileManager.getInstance().getWidevineId();
        if (!TextUtils.isEmpty(widevineId)) {
            ids.add(new VendorId(WIDEVINE_ID_STRING, widevineId));
        }

        return ids;
    }

    private VendorSpecificAttributes getVendorSpecificAttributes() {
        return new VendorSpecificAttributes(context);
    }
}
