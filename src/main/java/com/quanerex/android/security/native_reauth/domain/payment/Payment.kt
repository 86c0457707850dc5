/*
 * Describes a checkout payment as read by Gson: totals, session, payer, site, seller ids,
 * account-money settings, and loosely typed payments, items and shipping lists. Only totalAmount
 * is public and read-only, and every other field is a private var.
 */
package com.quanerex.android.security.native_reauth.domain.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Serializing a Payment also writes its nested AccountMoneyInfo and every list element, so those
 * must be serializable too; the List<Any> fields hold whatever Gson builds from untyped JSON.
 */
data class Payment(
    @SerializedName("total_amount")
    val totalAmount: BigDecimal,
    @SerializedName("session_id")
    private var sessionId: String?,
    @SerializedName("total_paid_amount")
    private var totalPaidAmount: BigDecimal?,
    @SerializedName("total_amount_with_shipping")
    private var totalAmountWithShipping: BigDecimal?,
    @SerializedName("loyalty_level")
    private var loyaltyLevel: Int?,
    @SerializedName("checkout_flow")
    private var checkoutFlow: String?,
    @SerializedName("account_money_info")
    private var accountMoneyInfo: AccountMoneyInfo?,
    @SerializedName("seller")
    private var seller: List<Long>?,
    @SerializedName("payments")
    private var payments: List<Any>?,
    @SerializedName("payer_id")
    private var payerId: String?,
    @SerializedName("site_id")
    private var siteId: String?,
    @SerializedName("items")
    private var items: List<Any>?,
    @SerializedName("shipping")
    private var shipping: List<Any>?,
    @SerializedName("product_id")
    private var productId: String?
): Serializable
