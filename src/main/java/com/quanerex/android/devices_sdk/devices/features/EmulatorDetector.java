/*
 * Flags an emulator when BuildInfo's model, device, product, manufacturer, hardware, brand or
 * board values match any of a fixed set of prefixes or substrings, compared in lower case.
 */
package com.quanerex.android.devices_sdk.devices.features;

import utils.BuildInfo;

/**
 * Checks if the device is an emulator.
 */
public class EmulatorDetector {

    private final BuildInfo buildInfo;

    public EmulatorDetector(final BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

    public Boolean isEmulator() {

        // Each value is lowercased before any test runs, so a null value from BuildInfo throws
        // here instead of giving false.
        String buildModel = buildInfo.getModel().toLowerCase();
        String buildDevice = buildInfo.getDevice().toLowerCase();
        String buildProduct = buildInfo.getProduct().toLowerCase();
        String buildManufacturer = buildInfo.getManufacturer().toLowerCase();
        String buildHardware = buildInfo.getHardware().toLowerCase();

        // Brand and board only count together, when both start with "generic"; each other test
        // alone is enough, e.g. a hardware value of "vbox86p" returns true.
        return (buildInfo.getBrand().toLowerCase().startsWith("generic") && buildInfo.getBoard().toLowerCase().startsWith("generic"))
                || buildModel.startsWith("generic")
                || buildModel.startsWith("unknown")
                || buildDevice.contains("goldfish")
                || buildDevice.contains("ranchu")
                || buildProduct.contains("google_sdk")
                || buildProduct.contains("emulator")
                || buildProduct.contains("android sdk built for x86")
                || buildManufacturer.contains("genymotion")
                || buildHardware.contains("sdk")
                || buildHardware.contains("vbox86p")
                || buildHardware.contains("emulator")
                || buildHardware.contains("simulator");
    }
}
