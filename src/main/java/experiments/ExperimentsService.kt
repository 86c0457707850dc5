/*
 * Retrofit service for the experiments endpoint; each call fetches one page of assignments, chosen
 * by offset and limit.
 */
package experiments

import app.restclient.annotations.SyncCall
import com.quanerex.android.drasavel.experiments.Assignments
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The experiments API: one page of the variants assigned to this device and user.
 */
interface ExperimentsService {

    /**
     * Returns Assignments directly rather than a Call, so the request finishes before the method
     * returns; null ids and keys are left out of the query.
     */
    @SyncCall
    @GET("experiments/assignments")
    fun getAssignments(
        @Query("device_id") deviceId: String?,
        @Query("platform") platform: String,
        @Query("site_id") site: String,
        @Query("business") business: String,
        @Query("version") version: String,
        @Query("extended") fields: String,
        @Query("session_key") sessionKey: String?,
        @Query("user_id") userId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("paginated") paginated: String,
    ): Assignments
}
