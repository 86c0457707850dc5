package deeplinks2

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage
import java.util.Date

/**
 * Holds the platform id, the scope, the local storage data and the date they were saved.
 * clear() discards the local storage data.
 */
interface DeeplinkStorage {

    val platformId: String?

    fun savePlatformId(platformId: String)

    val scope: String

    fun saveScope(scope: String)

    val localStorage: DeeplinkLocalStorage?

    fun saveLocalStorage(items: DeeplinkLocalStorage)

    fun clear()

    val savedDate: Date?
}
