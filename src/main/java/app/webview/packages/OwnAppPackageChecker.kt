package app.webview.packages

import android.content.Intent

class OwnAppPackageChecker(private val packageResolver: PackageResolver) {
    fun isOwnAppIntent(intent: Intent): Boolean {
        val packages = packageResolver.queryActivityPackages(intent)
        // This is a substring match, so a package counts if its name contains any prefix anywhere.
        // No resolving activities means false.
        return packages.isNotEmpty() && packages.any {
            it.contains(MARKETPLACE_PREFIX) ||
            it.contains(PAYMENTS_PREFIX) ||
            it.contains(SHIPPING_PREFIX)
        }
    }

    private companion object {
        private const val MARKETPLACE_PREFIX = "com.quanerex"
        private const val PAYMENTS_PREFIX = "com.mercadopago"
        private const val SHIPPING_PREFIX = "com.mercadoenvios"
    }
}
