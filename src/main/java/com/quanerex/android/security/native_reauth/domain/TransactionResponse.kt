/*
 * Holds the body of a 201 reply, which ReauthRepository casts into the Created result. The @field
 * target puts each SerializedName on the backing field, where Gson looks for it. Only
 * transactionId is public.
 */
package com.quanerex.android.security.native_reauth.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionResponse(
    @field:SerializedName("transaction_id") var transactionId: String? = null,
    @field:SerializedName("operation_id") private var operationId: String? = null,
    @field:SerializedName("flow_type") private var flowType: String? = null,
    @field:SerializedName("risk") private var risk: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
