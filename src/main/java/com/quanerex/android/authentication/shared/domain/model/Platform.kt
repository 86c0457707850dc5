package com.quanerex.android.authentication.shared.domain.model

/**
 * The apps that share a session: each one's client id, package name and deep link scheme.
 */
enum class Platform(val appId: String, val packageName: String, val scheme: String) {
    MERCADO_LIBRE("mercadolibre", "com.quanerex", "meli"),
    MERCADO_PAGO("mercadopago", "com.mercadopago.wallet", "mercadopago")
}
