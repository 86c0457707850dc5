/*
 * Describes the operation to reauthenticate and is passed to verifyOperation by ReauthRepository.
 * Gson writes each field under its snake_case key, with the payment experience under px. The
 * operation parts payment, withdraw, data loader, crypto and px are nullable, and Gson leaves null
 * fields out by default. securityStatus and deviceProfileSession must always be given, and only
 * securityStatus is readable from outside.
 */
package com.quanerex.android.security.native_reauth.domain

import com.google.gson.annotations.SerializedName
import com.quanerex.android.security.native_reauth.domain.crypto.CryptoData
import com.quanerex.android.security.native_reauth.domain.dataloader.DataLoader
import com.quanerex.android.security.native_reauth.domain.payment.Payment
import com.quanerex.android.security.native_reauth.domain.px.PaymentExperience
import com.quanerex.android.security.native_reauth.domain.withdraw.Withdraw
import java.io.Serializable
import app.security2.SecurityStatus

data class ReauthenticationContext(
    @SerializedName("operation_id")
    private val operationId: String,
    @SerializedName("payment") private var payment: Payment?,
    @SerializedName("withdraw") private var withdraw: Withdraw?,
    @SerializedName("data_loader") private var dataLoader: DataLoader?,
    @SerializedName("crypto_data") private var cryptoData: CryptoData?,
    @SerializedName("px") private var paymentExperience: PaymentExperience?,
    @SerializedName("security_status") val securityStatus: SecurityStatus,
    @SerializedName("device_profile_session") private val deviceProfileSession: DeviceProfileSession
) : Serializable
