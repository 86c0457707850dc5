package location

/**
 * A source of the device's last known coordinates, or null when it has none.
 */
interface LocationProvider {
    fun getLocation(): Coordinates?
}
