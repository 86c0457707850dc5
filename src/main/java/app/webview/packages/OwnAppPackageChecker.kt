package app.webview.packages

import android.content.Intent

class OwnAppPackageChecker(private val packageResolver: PackageResolver) {
    fun isOwnAppIntent(intent: Intent): Boolean {
        val packages = packageResolver.queryActivityPackages(intent)
        // A package counts when it is one of the prefixes or lies under one ("prefix.…").
        // No resolving activities means false.
        return packages.isNotEmpty() && packages.any {
            it.isUnder(MARKETPLACE_PREFIX) ||
            it.isUnder(PAYMENTS_PREFIX) ||
            it.isUnder(SHIPPING_PREFIX)
        }
    }

    private fun String.isUnder(prefix: String) = this == prefix || startsWith("$prefix.")

    private companion object {
        private const val MARKETPLACE_PREFIX = "com.quanerex"
        private const val PAYMENTS_PREFIX = "com.mercadopago"
        private const val SHIPPING_PREFIX = "com.mercadoenvios"
    }
}
