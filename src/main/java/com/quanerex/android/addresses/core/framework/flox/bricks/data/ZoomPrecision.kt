/*
 * Maps precision names to zoom levels, falling back to parsing a number.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

enum class ZoomPrecision(val zoomValue: Float) {
    ROOFTOP(17f),
    RANGE_INTERPOLATED(16f),
    GEOMETRIC_CENTER(16f),
    APPROXIMATE(16f);

    companion object {
        fun toZoomValue(value: String?): Float? {
            // "rooftop" gives 17f, "15.5" gives 15.5f, and null or unparsable text gives null.
            return (values().find { it.name.equals(value, true) })?.zoomValue ?: value?.toFloatOrNull()
        }
    }
}
