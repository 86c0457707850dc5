/*
 * Fetches a feature flag whose id is the whole relative path, returning Response so callers can
 * check the status before reading the body.
 */
package enrollment.api

import com.quanerex.android.authentication_enrollment.data.model.FeatureFlagFeatureEnabledResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface FeatureFlagApi {

    @GET("{flag_id}")
    suspend fun getFeatureFlag(@Path("flag_id") flag: String, @Header("Authorization") authorization: String): Response<FeatureFlagFeatureEnabledResponse>
}
