/*
 * Serializable holder for a single-sign-on nonce string, marked with the Model annotation.
 */
package com.quanerex.android.authentication.valmevex.domain.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class SingleSignOnData(
    val nonceSSO: String
) : Serializable
