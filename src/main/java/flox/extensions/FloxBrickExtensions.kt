/*
 * Lists every descendant of a brick, excluding the receiver: direct children first, then each
 * child's descendants.
 */
package flox.extensions

import com.quanerex.android.flox.engine.flox_models.FloxBrick

internal fun FloxBrick<*>.allBricks(): List<FloxBrick<*>> = bricks.orEmpty() + (bricks?.flatMap { brick -> brick.allBricks() }.orEmpty())
