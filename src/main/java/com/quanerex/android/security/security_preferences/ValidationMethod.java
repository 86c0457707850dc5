package com.quanerex.android.security.security_preferences;

/**
 * The tracked name of the method that validated the screen lock, by the code the biometric
 * prompt gives (2 biometric, 1 device credential, -1 unknown).
 */
public final class ValidationMethod {

    private ValidationMethod() {
    }

    public static String getByCode(final int code) {
        switch (code) {
            case 1:
                return "device_credential";
            case 2:
                return "biometric";
            default:
                return "unknown";
        }
    }
}
