package auth.http

import com.quanerex.android.authentication.shared.domain.model.Platform

/**
 * Any id other than Platform.MERCADO_PAGO.appId gets the MERCADO_LIBRE scheme.
 */
internal fun String.prefixWithScheme(clientId: String) =
    (if (clientId.isMercadoPagoClient()) Platform.MERCADO_PAGO else Platform.MERCADO_LIBRE).scheme + this

internal fun String.isMercadoPagoClient() = this == Platform.MERCADO_PAGO.appId
