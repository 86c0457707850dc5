package com.quanerex.android.devices_sdk.devices;

import android.media.MediaDrm;

import java.util.UUID;

import utils.SsidFormatter;

/**
 * Gives the id that the profile reports as widevine_id: the hashed device unique id of the
 * Widevine DRM module, or null where the device has none.
 */
final class WidevineIdProvider {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    String getWidevineId() {
        try (MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID)) {
            final byte[] uniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            final StringBuilder hex = new StringBuilder();
            for (byte b : uniqueId) {
                hex.append(String.format("%02x", b));
            }
            return SsidFormatter.hashSha256(hex.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
