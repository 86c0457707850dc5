package app.tracking.config

/**
 * A start-up task that ran: its [properties] and how long it took, in milliseconds.
 */
class TrackConfigurable(val properties: TrackableProperties, val time: Long) : TrackConfigurationBase
