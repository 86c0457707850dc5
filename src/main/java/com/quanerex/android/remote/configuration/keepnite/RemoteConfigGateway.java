package com.quanerex.android.remote.configuration.keepnite;

import flags.FeatureFlagWrapper;

/**
 * Read access to remote feature flags by id or name. The boolean lookups take a caller-supplied
 * default alongside the key.
 */
public interface RemoteConfigGateway {

    /**
     * Fetches a feature flag.
     *
     * @param id the flag id
     * @param isForcingFetch whether the fetch is forced
     */
    FeatureFlagResult getFlag(String id, boolean isForcingFetch);

    /**
     * Check flag value of boolean type
     *
     * @param flagName Flag name to check
     * @param enableByDefault default value
     * @return true if flag is enable, false otherwise
     */
    boolean isEnabled(String flagName, boolean enableByDefault);

    /**
     * Gets the configuration of a feature flag.
     *
     * @param flagId Flag id to look up
     * @param enableByDefault default value
     */
    FeatureFlagWrapper getFlagConfig(String flagId, boolean enableByDefault);
}
