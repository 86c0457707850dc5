/*
 * Carries three optional account-money flags read from JSON by Gson; each defaults to null, so any
 * flag the payload omits stays null.
 */
package com.quanerex.android.security.native_reauth.domain.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so that a Payment holding one can itself be serialized.
 */
data class AccountMoneyInfo(
    @SerializedName("use_account_money_with_another_pm")
    private var useAccountMoneyWithAnotherPm: Boolean? = null,
    @SerializedName("skip_password")
    private var skipPassword: Boolean? = null,
    @SerializedName("is_account_money_with_another_pm_enabled")
    private var isAccountMoneyWithAnotherPmEnabled: Boolean? = null
):Serializable
