/*
 * Picks Platform.MERCADO_PAGO when the client id equals its appId and Platform.MERCADO_LIBRE
 * otherwise, then puts that platform's scheme in front of the suffix.
 */
package auth.http

import com.quanerex.android.authentication.shared.domain.model.Platform

internal object PlatformUtils {
    fun prefixWithScheme(suffix: String, clientId: String) =
        (if (isMercadoPagoClient(clientId)) Platform.MERCADO_PAGO else Platform.MERCADO_LIBRE).scheme + suffix

    fun isMercadoPagoClient(clientId: String) = clientId == Platform.MERCADO_PAGO.appId
}
