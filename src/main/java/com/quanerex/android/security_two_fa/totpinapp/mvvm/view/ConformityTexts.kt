/*
 * Turns screen flags and predicates on a ConformityContext into localized titles, texts and icons
 * for the conformity prompt. It is a stateless object. Each method resolves its resource from the
 * given Context when it is called, so the result follows that Context's current locale. Nothing is
 * cached between calls, and no call depends on another having run first.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.quanerex.android.security_two_fa.totpinapp.mvvm.ConformityContext
import res.R

object ConformityTexts {

    /**
     * Native sources get the native title, and every other source gets the system title.
     */
    fun getTitleForSource(
        isNative: Boolean,
        context: Context,
    ): String =
        context.getString(
            if (isNative) {
                R.string.conformity_source_native
            } else {
                R.string.conformity_source_system
            },
        )

    /**
     * Both null and "" fall back to the localized placeholder. A whitespace-only string such as "
     * " is not empty for isNullOrEmpty, so it is returned as it is.
     */
    fun getLocationOrDefault(
        text: String?,
        context: Context,
    ): String {
        return if (text.isNullOrEmpty()) {
            context.getString(R.string.conformity_empty_location)
        } else {
            text
        }
    }

    /**
     * Matches are exact and case-sensitive. For example, "cvu-transfer" gives its localized title,
     * while "CVU-transfer", any other unknown id, or null falls to else. That branch returns the
     * literal "N/A", which is not localized.
     */
    fun getOperationTitle(
        operationId: String?,
        context: Context,
    ): String =
        when (operationId) {
            "cancel-account" -> context.getString(R.string.qr_enrollment_cancel_account)
            "credits-merchant-express-money" -> context.getString(R.string.qr_enrollment_merch_exp_money)
            "mpfront-withdraw-frontend" -> context.getString(R.string.qr_enrollment_mp_with_front)
            "cvu-transfer" -> context.getString(R.string.qr_enrollment_cvu_transfer)
            "account_upgrade" -> context.getString(R.string.qr_enrollment_account_upgrade)
            "mp-cow" -> context.getString(R.string.qr_enrollment_mp_cow)
            "pix-keys" -> context.getString(R.string.qr_enrollment_pix_keys)
            "credits-merchant-money-advance" -> context.getString(R.string.qr_enrollment_merch_money_adv)
            "ted-transfer" -> context.getString(R.string.qr_enrollment_ted_transfer)
            "credits-express-money" -> context.getString(R.string.qr_enrollment_express_money)
            "data_correction" -> context.getString(R.string.qr_enrollment_data_correction)
            "ifpe-cho-on" -> context.getString(R.string.qr_enrollment_ifpe_cho_on)
            "am-cho-on" -> context.getString(R.string.qr_enrollment_am_cho_on)
            "new-withdraw" -> context.getString(R.string.qr_enrollment_new_withdraw)
            else -> "N/A"
        }

    /**
     * The branches are checked top to bottom, and the first predicate that holds wins. A context
     * that is both a login flow and a withdraw operation therefore gets the login title. The lint
     * suppression covers the format call in the login branch, whose argument count the check
     * cannot verify.
     */
    @SuppressLint("StringFormatMatches")
    fun getConformityTitle(
        conformityContext: ConformityContext,
        context: Context,
        isNative: Boolean,
    ): String {
        return when {
            conformityContext.isLoginFlow() -> {
                // The login title is built in two steps. The platform-specific string is resolved
                // first, then passed as the single format argument (siteId) to the native or
                // non-native login format.
                context.getString(
                    if (conformityContext.isMercadoPagoPlatform()) {
                        R.string.conformity_title_login_mp
                    } else {
                        R.string.conformity_title_login_ml
                    },
                ).let { siteId ->
                    context.getString(
                        if (isNative) R.string.conformity_title_login_format_native else R.string.conformity_title_login_format,
                        siteId,
                    )
                }
            }

            conformityContext.isSecuritySettingsFlow() -> {
                context.getString(R.string.conformity_title_security_settings)
            }

            conformityContext.isWithdrawOperation() -> {
                context.getString(R.string.conformity_title_generic_operation)
            }

            conformityContext.isAccountOperation() -> {
                context.getString(R.string.conformity_title_generic_action)
            }

            else -> {
                context.getString(R.string.conformity_title_generic)
            }
        }
    }

    fun getLocationTitle(context: Context): String = context.getString(R.string.conformity_location_title)

    /**
     * Returns the mobile icon when either flag is true, and the desktop icon only when both are
     * false.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getConformityIcon(
        isWebMobile: Boolean,
        isNative: Boolean,
        context: Context,
    ): Drawable? =
        context.getDrawable(
            if (isNative || isWebMobile) {
                R.drawable.ic_conformity_mobile
            } else {
                R.drawable.ic_conformity_desktop
            },
        )

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getLocationIcon(context: Context): Drawable? = context.getDrawable(R.drawable.ic_conformity_location)
}
