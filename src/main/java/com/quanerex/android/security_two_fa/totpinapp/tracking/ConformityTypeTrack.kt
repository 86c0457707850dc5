package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * Where a conformity request comes from, as tracked: a web page on this phone, a QR code on
 * another screen, or the in-store scanner.
 */
enum class ConformityTypeTrack(val value: String) {
    WEB_MOBILE("web_mobile"),
    QR_TOKEN("qr_token"),
    IN_STORE("in_store")
}
