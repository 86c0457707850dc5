/*
 * Holds min, max and average build times, with optional metricMax.
 */
package metrics2

data class FlutterBuildTime(
    val min: Number,
    val max: Number,
    val average: Number,
    val metricMax: Number? = null,
) {
    companion object
}
