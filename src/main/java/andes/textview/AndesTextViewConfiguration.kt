/*
 * Holds the resolved values the mapper computes for one Andes text view, from the color int and
 * typeface to the spanned text, line break and bullet data.
 */
package andes.textview

import android.graphics.Typeface
import android.text.method.MovementMethod
import app.typography.BulletStyle
import app.typography.TrackDispatcher
import bullet.Bullet

/**
 * Keeps the raw text alongside spannedText, its decorated version.
 */
internal data class AndesTextViewConfiguration internal constructor(
    val color: Int,
    val textSize: Float,
    val textWeight: Int,
    val textFont: Typeface,
    val lineHeight: Int,
    val spannedText: CharSequence,
    val text: CharSequence?,
    val movementMethod: MovementMethod?,
    internal val lineBreak: CharSequence,
    internal val textViewStyle: TrackDispatcher,
    internal val bullet: Bullet?,
    internal val bulletStyle: BulletStyle?,
    val isHeading: Boolean
)
