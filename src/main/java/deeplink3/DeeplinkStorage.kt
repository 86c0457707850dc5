/*
 * A store with a writable referrer and local storage, plus a read-only current deeplink and
 * last-updated date.
 */
package deeplink3

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage
import java.util.Date

interface DeeplinkStorage {

    var referrer: String

    fun clear()

    var localStorage: DeeplinkLocalStorage?

    val currentDeeplink: String?

    val lastUpdated: Date?
}
