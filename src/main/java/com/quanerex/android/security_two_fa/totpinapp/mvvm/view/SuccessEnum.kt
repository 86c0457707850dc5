/*
 * Confirmation outcomes QrWebConformityActivity maps to success navigation or cancellation.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

enum class SuccessEnum {
    SUCCESS_WEB_MOBILE,
    SUCCESS_QR_TOKEN,
    CANCEL,
}
