package deeplink2

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The static service that serves the internal deeplink configuration of an environment, platform
 * and site.
 */
interface DeeplinkApi {

    @GET("internal-deeplinks")
    suspend fun fetchDeeplinks(
        @Query("environment") environment: String?,
        @Query("platform_id") platformId: String?,
        @Query("site_id") siteId: String?
    ): List<DeeplinksData>
}
