package com.quanerex.android.devices_sdk.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device profile as the tracker and the fingerprint service read it: built from this device,
 * with the install's id among the vendor ids and the UTC offset as +hh:mm.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileDeviceProfileSessionTest {

    @Test
    public void theProfileCarriesTheInstallIdAndTheUtcOffset() {
        Application app = RuntimeEnvironment.getApplication();

        JsonObject profile = new Gson().toJsonTree(new MobileDeviceProfileSession(app)).getAsJsonObject();

        assertEquals("android", profile.get("os").getAsString());
        assertTrue(profile.toString(), profile.get("timezoneOffset").getAsString().matches("[+-]\\d\\d:\\d\\d"));
        String vendorIds = profile.get("vendorIds").toString();
        assertTrue(vendorIds, vendorIds.contains("{\"name\":\"fsuuid\",\"value\":\"" + MobileDeviceProfileSession.getFSUUID(app) + "\"}"));
    }
}
