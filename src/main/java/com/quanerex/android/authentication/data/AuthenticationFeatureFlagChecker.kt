/*
 * Decides whether a named feature flag is on for an optional session. It builds its own repository
 * and remote source chain, and it turns every result into a Boolean.
 */
package com.quanerex.android.authentication.data

import com.quanerex.android.authentication.Session
import com.quanerex.android.authentication.data.repository.FeatureFlagRepository
import com.quanerex.android.authentication.data.source.FeatureFlagRemoteDataSource
import com.quanerex.android.authentication.networking.FeatureFlagServiceProvider

internal class AuthenticationFeatureFlagChecker {

    private val featureFlagRepository : FeatureFlagRepository =
            FeatureFlagRepository(remoteDataSource = FeatureFlagRemoteDataSource(featureFlagAdapter = FeatureFlagServiceProvider()))

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun isFeatureEnabled(featureName : String, default : Boolean, session : Session?): Boolean {
        return try {
            // A null session passes a null token, so the remote source makes its call without a
            // token. Any Exception thrown on the way returns the caller's default rather than
            // passing the error up.
            featureFlagRepository.isFeatureEnabled(featureName, default, session?.accessToken).getStatus()
        } catch (e : Exception) {
            return default
        }
    }
}
