/*
 * Bundles a token, a set of scopes and a list of access token envelopes into one model value.
 */
package com.quanerex.android.authentication.session.domain.model

import com.quanerex.android.authentication.AccessTokenEnvelope
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class StandardSessionInformation(
    private val token: String,
    private val scopes: Set<String>,
    private val accessTokenEnvelopes: List<AccessTokenEnvelope>
)
