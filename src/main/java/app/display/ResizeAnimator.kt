/*
 * Runs integer height animations that feed each frame's value to a caller callback. It also
 * supplies stateless helpers that parse a size string, convert a percentage of screen height to
 * pixels and cap a height.
 */
package app.display

import android.animation.ValueAnimator

object ResizeAnimator {

    private fun onAnimationUpdate(applyResize: (Int) -> Unit, animationSize: HeightTransition, valueAnimator: ValueAnimator) {
        // A non-Int animated value falls back to the end size.
        applyResize(valueAnimator.animatedValue as? Int ?: animationSize.endSize)
    }

    fun animateSize(
        animationSize: HeightTransition,
        duration: Long,
        applyResize: (Int) -> Unit
    ) {
        ValueAnimator.ofInt(animationSize.startSize, animationSize.endSize).apply {
            this.duration = duration
            addUpdateListener {
                onAnimationUpdate(applyResize, animationSize, it)
            }
        }.start()
    }

    fun parseDimension(data: String): Pair<Int, String>? {

        val dimension = data.trim()

        // Trimmed "12 PX" matches and gives (12, "px"); anything else returns null.
        val pattern = "^-?(\\d+)\\s*(%|[pP][xX])$"

        val regex = Regex(pattern)

        val matchResult = regex.find(dimension)

        return matchResult?.run {
            // Check if the original number was negative
            when (data.contains('-')) {
                true -> throw IllegalArgumentException()
                false -> {
                    val number = groupValues.get(1)
                    val unit = groupValues.get(2)
                    Pair(number.toInt(), unit.lowercase())
                }
            }
        }
    }

    /**
     * An out-of-range pct uses maxPercent instead: a height of 2000 with pct 150 and maxPercent 80
     * gives 1600.
     */
    fun percentOf(screenHeight: Int, pct: Int, maxPercent: Int) =
        screenHeight * (if (pct in 0..100) pct else maxPercent) / 100

    fun limitToMax(
        currentHeight: Int,
        screenHeight: Int,
        maxPercent: Int
    ): Int = when (currentHeight > screenHeight) {
        true -> maxPercent
        false -> currentHeight
    }
}
