package com.quanerex.android.devices_sdk.devices.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.permissions.PermissionChecker;

import com.quanerex.android.devices_sdk.devices.WifiInformation;
import com.quanerex.android.mobile_permissions.permissions.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import utils.SsidFormatter;

public class WifiScanner {

    private final transient PermissionChecker permissionChecker;

    public WifiScanner(final PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    /**
     * Queries the WiFiManager to obtain WiFi scan info. The SSID's are formatted with SsidFormatter.
     *
     * @param context app context
     * @return scan result, or null when the permission check fails, the WifiManager is unavailable or the scan
     * results can't be read
     */
    @SuppressLint("MissingPermission")
    public WifiInformation scanWifi(Context context) {

        boolean hasFineLocationPermission = permissionChecker.isGranted(Permission.AccessFineLocation.INSTANCE);

        if (!hasFineLocationPermission || !permissionChecker.isGranted(Permission.AccessCoarseLocation.INSTANCE)) {
            return null;
        }

        WifiManager wifiManager = null;

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (Objects.isNull(wifiManager)) {
            return null;
        }

        if (!wifiManager.isWifiEnabled()) {
            return new WifiInformation(
                    null,
                    new ArrayList<>(),
                    Boolean.FALSE
            );
        }

        final List<ScanResult> rawScanResults;
        try {
            rawScanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            return null;
        }

        if (Objects.isNull(rawScanResults)) {
            return null;
        }

        // Keyed by SSID, so duplicates collapse to one entry; the stronger signal replaces a
        // stored one, and on equal level the first seen stays.
        final Map<String, ScanResult> ssidToScanResultMap = new HashMap<>();

        for (ScanResult sr : rawScanResults) {
            // Filters out hidden SSID's
            if (isBlankSsid(sr.SSID)) {
                continue;
            }
            final boolean alreadyPutted = ssidToScanResultMap.containsKey(sr.SSID);
            if (alreadyPutted && sr.level <= Objects.requireNonNull(ssidToScanResultMap.get(sr.SSID)).level) {
                continue;
            }
            ssidToScanResultMap.put(sr.SSID, sr);
        }

        // Transform the map to a list of wifi networks
        final List<ScanResult> scanResults = new ArrayList<>(ssidToScanResultMap.values());
        // Sort in descending order
        Collections.sort(scanResults, (a, b) -> compareByLevel(a, b));

        // Capped at 10; fewer results keep them all, and an empty map gives an empty list.
        final int resultCount = 10;
        final int lastIndex = Math.min(scanResults.size(), resultCount);
        // Gets the top 10
        final List<ScanResult> topScanResults = scanResults.subList(0, lastIndex);

        // Transforms the list in SSID's
        final List<String> detectedSsids = new ArrayList<>();
        for (ScanResult result : topScanResults) {
            detectedSsids.add(SsidFormatter.format(stripQuotes(result.SSID)));
        }

        // getConnectionInfo is called twice, once for the null check and once for the SSID.
        String currentSSID = null;
        if ( wifiManager.getConnectionInfo() != null){
            currentSSID = wifiManager.getConnectionInfo().getSSID();
        }
        // "<unknown ssid>" is compared after stripping quotes and ignoring case, and is reported
        // as no current network.
        if (!isBlankSsid(currentSSID) && !"<unknown ssid>".equalsIgnoreCase(stripQuotes(currentSSID))) {
            currentSSID = stripQuotes(currentSSID);
            // Current SSID formatting
            currentSSID = SsidFormatter.format(currentSSID);
        } else {
            currentSSID = null;
        }

        return new WifiInformation(
                currentSSID,
                detectedSsids,
                Boolean.TRUE
        );

    }

    /**
     * Only null or empty counts as blank; an SSID of spaces is kept.
     */
    private boolean isBlankSsid(final String ssid) {
        return ssid == null || ssid.length() == 0;
    }

    /**
     * Compares ScanResult's instances based on it's levels
     *
     * @param scanResult1 first scan result
     * @param scanResult2 second scan result
     * @return 1, -1 or 0
     */
    private static int compareByLevel(final ScanResult scanResult1, final ScanResult scanResult2) {
        // Arguments are swapped to sort strongest first; Integer.compare avoids the overflow a
        // subtraction could hit.
        return Integer.compare(scanResult2.level, scanResult1.level);
    }

    private String stripQuotes(String s) {
        if (s == null) {
            return null;
        }
        // Removes one leading and one trailing double quote at most; inner quotes stay.
        return s.replaceAll("^\"|\"$", "");
    }

}
