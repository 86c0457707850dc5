/*
 * Holds fallback and threshold settings read from JSON by Gson, which maps each snake_case key
 * named in @SerializedName onto the matching field. It is a plain mutable holder with no
 * validation or derived values. It is Serializable, so instances can be passed between components
 * or stored as Java serialized objects.
 */
package com.quanerex.android.security.security_preferences.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FallbackStatus implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field
     * layout stays compatible; changing it breaks deserialization of stored data.
     */
    private static final long serialVersionUID = 3890173151521439167L;

    /**
     * Kept as the raw string from the response; no value is checked here.
     */
    @SerializedName("app_lock")
    private String appLock;

    /**
     * The count and percentage fields use Long, so a key absent from the JSON stays null rather
     * than 0; callers must null-check before unboxing to avoid a NullPointerException.
     */
    @SerializedName("basic_screenlock_days_retry")
    private Long basicScreenlockDaysRetry;

    @SerializedName("basic_screenlock_threshold_min_count")
    private Long basicScreenlockThresholdMinCount;

    @SerializedName("biometric_threshold_min_count")
    private Long biometricThresholdMinCount;

    @SerializedName("biometric_threshold_mixed_use_percentage")
    private Long biometricThresholdMixedUsePercentage;

    @SerializedName("biometric_threshold_percentage")
    private Long biometricThresholdPercentage;

    @SerializedName("flow_lock")
    private String flowLock;

    /**
     * Boolean wrapper for the same reason: null means the key was absent, which is distinct from
     * false.
     */
    @SerializedName("required_facetec")
    private Boolean requiredFacetec;

    /**
     * @return The appLock
     */
    public String getAppLock() {
        return appLock;
    }

    /**
     * @return The basicScreenlockDaysRetry
     */
    public Long getBasicScreenlockDaysRetry() {
        return basicScreenlockDaysRetry;
    }

    /**
     * @return The basicScreenlockThresholdMinCount
     */
    public Long getBasicScreenlockThresholdMinCount() {
        return basicScreenlockThresholdMinCount;
    }

    /**
     * @return The biometricThresholdMinCount
     */
    public Long getBiometricThresholdMinCount() {
        return biometricThresholdMinCount;
    }

    /**
     * @return The biometricThresholdMixedUsePercentage
     */
    public Long getBiometricThresholdMixedUsePercentage() {
        return biometricThresholdMixedUsePercentage;
    }

    /**
     * @return The biometricThresholdPercentage
     */
    public Long getBiometricThresholdPercentage() {
        return biometricThresholdPercentage;
    }

    /**
     * Returns null when the response omitted required_facetec.
     */
    public Boolean getRequiredFacetec() {
        return requiredFacetec;
    }

    /**
     * @param appLock The appLock
     */
    public void setAppLock(final String appLock) {
        this.appLock = appLock;
    }

    /**
     * @param basicScreenlockDaysRetry The basicScreenlockDaysRetry
     */
    public void setBasicScreenlockDaysRetry(final Long basicScreenlockDaysRetry) {
        this.basicScreenlockDaysRetry = basicScreenlockDaysRetry;
    }

    /**
     * @param basicScreenlockThresholdMinCount The basicScreenlockThresholdMinCount
     */
    public void setBasicScreenlockThresholdMinCount(final Long basicScreenlockThresholdMinCount) {
        this.basicScreenlockThresholdMinCount = basicScreenlockThresholdMinCount;
    }

    /**
     * @param biometricThresholdMinCount The biometricThresholdMinCount
     */
    public void setBiometricThresholdMinCount(final Long biometricThresholdMinCount) {
        this.biometricThresholdMinCount = biometricThresholdMinCount;
    }

    /**
     * @param biometricThresholdMixedUsePercentage The biometricThresholdMixedUsePercentage
     */
    public void setBiometricThresholdMixedUsePercentage(final Long biometricThresholdMixedUsePercentage) {
        this.biometricThresholdMixedUsePercentage = biometricThresholdMixedUsePercentage;
    }

    /**
     * @param biometricThresholdPercentage The biometricThresholdPercentage
     */
    public void setBiometricThresholdPercentage(final Long biometricThresholdPercentage) {
        this.biometricThresholdPercentage = biometricThresholdPercentage;
    }

    /**
     * @param flowLock The flowLock
     */
    public void setFlowLock(final String flowLock) {
        this.flowLock = flowLock;
    }

    /**
     * @param requiredFacetec The requiredFacetec
     */
    public void setRequiredFacetec(final Boolean requiredFacetec) {
        this.requiredFacetec = requiredFacetec;
    }
}
