package deeplinkapi

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The static service that serves a project's deeplinks configuration file of a branch.
 */
interface DeepLinkApi {

    @GET("deeplinks")
    suspend fun fetchDeeplinks(
        @Query("project") project: String?,
        @Query("branch") branch: String?,
        @Query("xml_file") xmlFile: String?,
    ): List<DeeplinksData>
}
