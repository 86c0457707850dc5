/*
 * Turns the remote HTTP response into a flag result and never returns null.
 */
package com.quanerex.android.authentication.data.repository

import com.quanerex.android.authentication.data.model.FeatureFlagFeatureEnabledResponse
import com.quanerex.android.authentication.data.source.FeatureFlagRemoteDataSource

internal class FeatureFlagRepository(
    private val remoteDataSource: FeatureFlagRemoteDataSource,
) {
    /**
     * The body is used only when the response is successful and non-null. Otherwise, for example
     * on a 404 or an empty body, it builds a result with id = featureName and status = default.
     */
    suspend fun isFeatureEnabled(featureName: String, default : Boolean, token: String? = null) : FeatureFlagFeatureEnabledResponse =
        remoteDataSource
            .isFeatureEnabled(featureName = featureName, token = token)
            .let { it.body()?.takeIf { _ -> it.isSuccessful } }
            ?: FeatureFlagFeatureEnabledResponse(id = featureName, status = default)
}
