/*
 * Holds a Gson-mapped description of a conformity request and classifies it by matching its
 * operation, platformId and flow strings against fixed values.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.FlowEnum

@Model
data class ConformityContext(
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("browser")
    val browser: String,
    @SerializedName("flow")
    val flow: String,
    @SerializedName("approved")
    var approved: Boolean,
    @SerializedName("site_id")
    val siteId: String,
    @SerializedName("platform_id")
    val platformId: String,
    @SerializedName("creation_date")
    val creationDate: String,
    @SerializedName("operation")
    var operation: String,
    @SerializedName("is_native")
    val isNative: Boolean
) {
    fun isAccountOperation(): Boolean {
        // This is an exact, case-sensitive match, so "cancel-account" matches but "cancel_account"
        // or "Cancel-account" does not. The list is rebuilt on every call.
        val fastFlows = listOf("account_upgrade", "data_correction", "cancel-account")
        return fastFlows.contains(operation)
    }

    fun isWithdrawOperation(): Boolean {
        val fastFlows = listOf(
            "am-cho-on",
            "credits-express-money",
            "credits-merchant-express-money",
            "credits-merchant-money-advance",
            "cvu-transfer",
            "ifpe-cho-on",
            "mp-cow",
            "mpfront-withdraw-frontend",
            "new-withdraw",
            "pix-keys",
            "ted-transfer",
        )
        // This uses the same exact match as isAccountOperation, against eleven withdraw and
        // transfer operation names.
        return fastFlows.contains(operation)
    }

    fun isMercadoPagoPlatform(): Boolean {
        // The comparison ignores case, so "mp" or "Mp" also return true.
        return "MP".equals(platformId, ignoreCase = true)
    }

    fun isSecuritySettingsFlow(): Boolean {
        // The flow field is a plain String, so any text not equal to the constant's value yields
        // false.
        return flow == FlowEnum.FLOW_SECURITY_SETTINGS.value
    }

    fun isLoginFlow(): Boolean {
        return flow == FlowEnum.FLOW_LOGIN.value
    }
}
