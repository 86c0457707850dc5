/*
 * Makes a random 12-character uppercase base-36 id. The range from 36^11 up to but not including
 * 36^12 fixes the length at exactly 12 digits.
 */
package support

import java.util.Locale
import kotlin.math.pow
import kotlin.random.Random

object RandomId {

    @JvmStatic
    @SuppressWarnings("MagicNumber")
    fun generateId(): String =
        Random.nextLong(36.0.pow(11).toLong(), 36.0.pow(12).toLong())
            .toString(36).uppercase(Locale.ROOT)
}
