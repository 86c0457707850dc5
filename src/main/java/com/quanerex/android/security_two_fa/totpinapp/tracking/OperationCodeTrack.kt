/*
 * Maps an integer operation code to its tracked label.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

enum class OperationCodeTrack(val value: String) {
    ENROLLMENT("enrollment"),
    TRANSACTIONAL("transactional");

    companion object {
        fun fromOperation(operation: Int): OperationCodeTrack =
            when (operation) {
                // Only 0 is transactional; every other value, negative ones included, gives
                // ENROLLMENT.
                0 -> TRANSACTIONAL
                else -> ENROLLMENT
            }
    }
}
