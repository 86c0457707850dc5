/*
 * Fetches the deeplinks by preference, id and signature, suspending, and wraps them in an Outcome.
 */
package deeplink3

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome

interface DeeplinksService {

    suspend fun fetchDeeplinks(preference: String?, id: String?, signature: String?): Outcome<List<DeeplinksData>>
}
