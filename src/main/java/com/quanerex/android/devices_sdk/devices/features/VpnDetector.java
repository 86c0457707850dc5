/*
 * Reports true if any network known to the ConnectivityManager uses VPN transport and lacks the
 * not-VPN capability. It reports false if no network matches or the service is missing, and null
 * if the check throws.
 */
package com.quanerex.android.devices_sdk.devices.features;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class VpnDetector {
    private final transient Context context;

    public VpnDetector(final Context context) {
        this.context = context;
    }

    public Boolean hasVpn() {

        try {

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager == null)
                return false;

            // Stops at the first matching network; a network whose capabilities are null is
            // skipped.
            for (Network network : manager.getAllNetworks()) {
                NetworkCapabilities nc = manager.getNetworkCapabilities(network);
                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !nc.hasCapability(NetworkCapabilities
                        .NET_CAPABILITY_NOT_VPN))
                    return true;
            }
            return false;
        } catch (Exception e) {
            return null;
        }
    }
}
