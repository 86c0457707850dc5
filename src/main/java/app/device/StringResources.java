/*
 * Holds the in-app code screens' string resource ids as public constants, so classes in other
 * packages reach them without importing this package's R. The constants are grouped by screen and
 * purpose, and the private constructor keeps the class from being instantiated.
 */
package app.device;

/**
 * Texts of the in-app code screens (totp.flow.FlowMessages, ErrorScreenMapper, QrErrorActivity).
 */
public final class StringResources {
    /**
     * There is one title and content pair each for login, security settings, operation, action,
     * and a default case.
     */
    public static final int login_title = R.string.totp_login_title;
    public static final int login_content = R.string.totp_login_content;
    public static final int security_settings_title = R.string.totp_security_settings_title;
    public static final int security_settings_content = R.string.totp_security_settings_content;
    public static final int operation_title = R.string.totp_operation_title;
    public static final int operation_content = R.string.totp_operation_content;
    public static final int action_title = R.string.totp_action_title;
    public static final int action_content = R.string.totp_action_content;
    public static final int default_title = R.string.totp_default_title;
    public static final int default_content = R.string.totp_default_content;
    /**
     * General primary and second button labels; the enrollment scan screen has its own button text
     * below.
     */
    public static final int primary_button = R.string.totp_primary_button;
    public static final int second_button = R.string.totp_second_button;
    public static final int enrollment_title = R.string.totp_enrollment_title;
    public static final int enrollment_on_scan_title = R.string.totp_enrollment_on_scan_title;
    public static final int enrollment_on_scan_button = R.string.totp_enrollment_on_scan_button;
    public static final int default_button = R.string.totp_default_button;
    /**
     * The deep links are string resources too, so they are read from resources like any other text
     * rather than written in code.
     */
    public static final int deep_link_home = R.string.totp_deep_link_home;
    public static final int deep_link_security = R.string.totp_deep_link_security;
    /**
     * Each error screen has a title, plus button texts where it needs them; error_content has no
     * screen prefix, unlike the extra-data error's own content and extra texts.
     */
    public static final int enroll_error_title = R.string.totp_enroll_error_title;
    public static final int enroll_error_primary_button = R.string.totp_enroll_error_primary_button;
    public static final int enroll_error_secondary_button = R.string.totp_enroll_error_secondary_button;
    public static final int rescan_error_title = R.string.totp_rescan_error_title;
    public static final int error_content = R.string.totp_error_content;
    public static final int home_error_title = R.string.totp_home_error_title;
    public static final int retry_error_title = R.string.totp_retry_error_title;
    public static final int network_error_title = R.string.totp_network_error_title;
    public static final int extra_data_error_title = R.string.totp_extra_data_error_title;
    public static final int extra_data_error_content = R.string.totp_extra_data_error_content;
    public static final int extra_data_error_extra = R.string.totp_extra_data_error_extra;
    /**
     * The validation error defines only a secondary button text, with no primary one of its own.
     */
    public static final int validation_error_title = R.string.totp_validation_error_title;
    public static final int validation_error_secondary_button = R.string.totp_validation_error_secondary_button;

    private StringResources() {
    }
}
