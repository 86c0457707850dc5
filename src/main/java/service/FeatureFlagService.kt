package service

import com.quanerex.android.authentication.data.model.FeatureFlagFeatureEnabledResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The feature-flag service: the flag's name is the path, resolved against the base URL.
 */
internal interface FeatureFlagService {

    @GET("{feature_name}")
    suspend fun fetchFeature(@Path("feature_name") featureName: String): Response<FeatureFlagFeatureEnabledResponse>

    @GET("{feature_name}")
    suspend fun fetchWithToken(
        @Path("feature_name") featureName: String,
        @Header("Authorization") token: String
    ): Response<FeatureFlagFeatureEnabledResponse>
}
