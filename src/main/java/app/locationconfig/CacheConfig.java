/*
 * An immutable settings object made only through CacheConfigBuilder: the builder collects values,
 * and build copies them into final fields. Boxed fields stay null when never set, so null reads as
 * "not given" rather than false. forceProvider is a primitive and defaults to false.
 */
package app.locationconfig;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;

/**
 * How LocationManager2 picks and caches its provider for one request.
 */
public final class CacheConfig {

    /** Null: never fused; true: always fused; false: fused at most once per cacheMinutes. */
    @Nullable
    public final Boolean fusedOnly;
    @Nullable
    public final Integer cacheMinutes;
    @Nullable
    public final Boolean allowFallback;
    public final boolean forceProvider;
    @Nullable
    public final LocationRequest requestOverride;

    /**
     * Reads the builder's fields once, so later changes to the builder do not reach this config.
     */
    private CacheConfig(final CacheConfigBuilder builder) {
        this.fusedOnly = builder.fusedOnly;
        this.cacheMinutes = builder.cacheMinutes;
        this.allowFallback = builder.allowFallback;
        this.forceProvider = builder.forceProvider;
        this.requestOverride = builder.requestOverride;
    }

    public static final class CacheConfigBuilder {
        private Boolean fusedOnly;
        private Integer cacheMinutes;
        private Boolean allowFallback;
        private boolean forceProvider;
        private LocationRequest requestOverride;

        /**
         * Each setter returns the builder so calls chain, e.g. new
         * CacheConfigBuilder().fusedOnly(true).allowFallback(false).build().
         */
        public CacheConfigBuilder allowFallback(final boolean allowFallback) {
            this.allowFallback = allowFallback;
            return this;
        }

        public CacheConfigBuilder fusedOnly(final boolean fusedOnly) {
            this.fusedOnly = fusedOnly;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
