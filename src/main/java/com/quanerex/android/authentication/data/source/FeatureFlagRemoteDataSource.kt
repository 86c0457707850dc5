/*
 * Picks one of two calls on the default feature-flag service, depending on whether an access token
 * is present.
 */
package com.quanerex.android.authentication.data.source

import authheader.TokenHeader
import com.quanerex.android.authentication.data.model.FeatureFlagFeatureEnabledResponse
import com.quanerex.android.authentication.networking.FeatureFlagServiceProvider
import retrofit2.Response

internal class FeatureFlagRemoteDataSource(
    private val featureFlagAdapter: FeatureFlagServiceProvider
) {

    /**
     * A non-null token is wrapped in a TokenHeader and its built value is sent through
     * fetchWithToken. A null token skips both let blocks, so the elvis falls through to
     * fetchFeature, which sends no token.
     */
    suspend fun isFeatureEnabled(featureName : String, token: String?) : Response<FeatureFlagFeatureEnabledResponse> =
        token
            ?.let { TokenHeader(token = it) }
            ?.let { tokenHeader ->
                featureFlagAdapter
                    .getDefaultService()
                    .fetchWithToken(featureName = featureName, token = tokenHeader.build())
            }
            ?: featureFlagAdapter
                .getDefaultService()
                .fetchFeature(featureName = featureName)

}
