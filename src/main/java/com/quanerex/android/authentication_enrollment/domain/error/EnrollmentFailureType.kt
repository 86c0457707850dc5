package com.quanerex.android.authentication_enrollment.domain.error

/**
 * Why an enrollment failed: the feature is off, the enrollment service refused, or anything else.
 */
enum class EnrollmentFailureType {
    DEFAULT,
    FEATURE_DISABLED,
    ENROLL_SERVICE
}
