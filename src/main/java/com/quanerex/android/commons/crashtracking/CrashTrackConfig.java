/*
 * Immutable crash-tracking settings built through Builder. CrashTracker reads the package-private
 * fields, such as enabled and packageFilters.
 */
package com.quanerex.android.commons.crashtracking;

import java.util.List;

public final class CrashTrackConfig {

    final boolean enabled;
    final boolean sessionTracking;
    final boolean anrDetection;
    final String projectIdentifier;
    final List<String> packageFilters;
    final boolean verboseLogging;

    CrashTrackConfig(CrashTrackConfig.Builder builder) {
        this.enabled = builder.reportEnabled;
        this.sessionTracking = builder.sessionTracking;
        this.anrDetection = builder.anrDetection;
        this.projectIdentifier = builder.projectIdentifier;
        // Keeps the builder's list reference; a null list makes CrashTracker.isTrackedScreen
        // return false for every screen.
        this.packageFilters = builder.packageFilters;
        this.verboseLogging = builder.verbose;
    }



    public static class Builder {
        boolean verbose;
        /**
         * By default session tracking, ANR detection and verbose logging are off, and reporting is
         * on.
         */
        boolean sessionTracking = false;
        boolean anrDetection = false;
        boolean reportEnabled = true;
        final String projectIdentifier;
        List<String> packageFilters;

        public Builder(String projectIdentifier, List<String> packageFilters) {
            // A null or empty identifier throws IllegalArgumentException, so a built config always
            // has a non-empty projectIdentifier.
            if (isBlank(projectIdentifier)) {
                throw new IllegalArgumentException("projectIdentifier can't be null");
            }

            this.projectIdentifier = projectIdentifier;
            this.packageFilters = packageFilters;
        }

        private boolean isBlank(String str) {
            return str == null || str.isEmpty();
        }

        public CrashTrackConfig build() {
            return new CrashTrackConfig(this);
        }

    }
}
