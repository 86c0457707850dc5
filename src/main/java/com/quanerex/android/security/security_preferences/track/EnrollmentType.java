package com.quanerex.android.security.security_preferences.track;

/**
 * Types of enrollment.
 */
public enum EnrollmentType {


    /**
     * Enrollment happened automatically.
     */
    AUTOENROLLED("autoenrolled"),

    /**
     * Fallback authorization is disabled.
     */
    DISABLED_FALLBACK_AUTHORIZATION("disabled_fallback_authorization"),

    /**
     * Enrollment was forced.
     */
    FORCED("forced"),

    /**
     * Enrollment requires the user to activate it manually.
     */
    MANUAL("manual"),

    /**
     * When the user decides to enroll after an onboarding activity.
     */
    ONBOARDING("onboarding"),

    /**
     * When biometric identification is not available.
     */
    PRIORITIZED_WITHOUT_BIOMETRIC("prioritized_without_biometric");

    private final String type;

    /**
     * Constructor.
     *
     * @param type Tracked value of the enrollment type.
     */
    EnrollmentType(final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
