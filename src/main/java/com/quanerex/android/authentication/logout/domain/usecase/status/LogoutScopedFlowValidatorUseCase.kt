/*
 * Decides whether a logout response should take the scoped path. It returns true only when a
 * response exists, it has the scp header and the scoped-logout flag is on.
 */
package com.quanerex.android.authentication.logout.domain.usecase.status

import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.logout.domain.usecase.featureflag.FeatureFlagUseCase
import auth.http.hasScpHeader
import okhttp3.Response

internal class LogoutScopedFlowValidatorUseCase {

    private val scopedFeatureFlag: FeatureFlagUseCase =
        FeatureFlagUseCase(FeatureFlagRequestConfig.IS_AUTH_LOGOUT_SCOPED_ENABLED)

    /**
     * The cheap header checks run first, so the flag, which may need a network call, is only
     * checked for scoped responses.
     */
    suspend fun validate(response: Response?): Boolean = when {
        response == null -> false
        !response.hasScpHeader() -> false
        else -> scopedFeatureFlag.isEnabled()
    }
}
