package app.tracking.experiments

import java.util.concurrent.TimeUnit

/**
 * Defaults of the experiments store until the tracks server's configuration says otherwise.
 */
object ExperimentDefaults {
    /** How long a stored variant stays usable, in milliseconds. */
    @JvmField val PRESERVED_EXPERIMENT_MAX_AGE: Long = TimeUnit.DAYS.toMillis(30)

    /** How long fetched assignments stay fresh, in milliseconds. */
    @JvmField val CACHE_TTL: Long = TimeUnit.HOURS.toMillis(1)
}
