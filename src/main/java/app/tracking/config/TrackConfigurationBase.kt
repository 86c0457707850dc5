package app.tracking.config

/**
 * A track of the start-up, as the exporter validates it.
 */
interface TrackConfigurationBase
