package utm

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Campaign attribution: a link's query parameters become the track's UTM data.
 */
class UtmKtTest {

    @Test
    fun utmKeysFillTheirFieldsAndOtherKeysAreIgnored() {
        val params = mapOf(
            "utm_source" to "newsletter",
            "utm_campaign" to "spring",
            "UTM_MEDIUM" to "email",
            "item" to "42",
        ).toUtmParams()

        assertEquals(UtmParams(source = "newsletter", campaign = "spring"), params)
    }
}
