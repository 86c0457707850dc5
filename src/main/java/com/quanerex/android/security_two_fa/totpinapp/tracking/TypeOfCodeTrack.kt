/*
 * Maps an integer verification type to its tracked label.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

enum class TypeOfCodeTrack(val value: String) {
    TRANSPARENT("transparent"),
    INTERACTIVE("interactive");

    companion object {
        fun fromVerificationType(verificationType: Int): TypeOfCodeTrack =
            when (verificationType) {
                // Only 1 is transparent; every other value gives INTERACTIVE.
                1 -> TRANSPARENT
                else -> INTERACTIVE
            }
    }
}
