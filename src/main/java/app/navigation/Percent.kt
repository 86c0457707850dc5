package app.navigation

/**
 * Converts a percent ([Float]) in the range `0f..100f` to a fraction ([Double]) in `0.0..1.0`.
 *
 * Example: `42f.percentToFraction() == 0.42`
 */
fun Float.percentToFraction(): Double = this / 100.0
