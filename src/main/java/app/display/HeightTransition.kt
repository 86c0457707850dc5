package app.display

/**
 * The heights a resize animation runs between, in pixels.
 */
data class HeightTransition(val startSize: Int, val endSize: Int)
