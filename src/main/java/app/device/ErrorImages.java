/*
 * Each constant holds a drawable id from this package's R, one per error kind, so other packages
 * can pick an error image without importing that R; the private constructor blocks instances.
 */
package app.device;

/**
 * Images of the in-app code error screens (totp.flow.ErrorScreenMapper).
 */
public final class ErrorImages {
    public static final int enroll_error = R.drawable.totp_error_enroll;
    public static final int rescan_error = R.drawable.totp_error_rescan;
    public static final int default_error = R.drawable.totp_error_default;
    public static final int network_error = R.drawable.totp_error_network;
    public static final int content_extra_error = R.drawable.totp_error_content_extra;

    private ErrorImages() {
    }
}
