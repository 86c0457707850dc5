package repository

import com.quanerex.android.mivitra.deeplinks.model.TargetURLResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The remote service that knows the target link of a desired link.
 */
interface DeeplinksCatcherRepository {

    @GET("deeplinks/target_url")
    suspend fun retrieveTargetURL(@Query("desired_link") desiredLink: String): TargetURLResponse
}
