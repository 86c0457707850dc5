/*
 * Tells whether the running app is the hard-coded wallet package, and names the other package in
 * the pair.
 */
package com.quanerex.android.devices_sdk.devices

import android.content.Context

object WalletPackageResolver {
    
    fun isWalletPackage(context: Context): Boolean {
        return context.packageName == "com.mercadopago.wallet"
    }
    
    fun alternatePackageName(context: Context): String {
        return if ("com.mercadopago.wallet" == context.packageName) "com.quanerex" else "com.mercadopago.wallet"
    }
}
