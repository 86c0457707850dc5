/*
 * Fetches the deeplinks of an environment, platform and site, suspending, and wraps them in an
 * Outcome.
 */
package deeplinks2

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome

interface DeeplinksService {

    suspend fun fetchDeeplinks(environment: String?, platformId: String?, siteId: String?): Outcome<List<DeeplinksData>>
}
