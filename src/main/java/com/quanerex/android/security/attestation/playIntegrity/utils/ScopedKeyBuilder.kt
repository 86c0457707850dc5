/*
 * Builds scoped keys by prefixing a string with a fixed marker, a version tag, a short app code
 * looked up by package name, and the platform.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

object ScopedKeyBuilder {

    private val appNameMap = mapOf(
        "com.quanerex" to AppName.ML,
        "com.mercadopago.wallet" to AppName.MP,
        "com.mercadoenvios.driver" to AppName.MED,
        "com.mercadoenvios.logistics" to AppName.MEL,
        "com.mercadoenvios.crowdsourcing" to AppName.MEC,
        "com.quanerex.debug" to AppName.MLT,
        "com.mercadopago.wallet.debug" to AppName.MPT,
        "com.mercadoenvios.driver.debug" to AppName.MEDT,
        "com.mercadoenvios.logistics.debug" to AppName.MELT,
        "com.mercadoenvios.crowdsourcing.debug" to AppName.MECT,
        "com.quanerex.android.mgrowth_hub_app" to AppName.MGH,
        "com.quanerex.android.mgrowth_hub_app.debug" to AppName.MGHT
    )

    fun String.buildKey(appName: String): String {
        val scopedAppName = (appNameMap[appName] ?: AppName.UNK).toString()

        val env = "android"

        val versionKey = "v5"

        // Example: "token".buildKey("com.unknown") yields "attv5", then AppName.UNK as text, then
        // "android:token". Only the colon separates the prefix from the receiver.
        return "att$versionKey$scopedAppName$env:$this"
    }
}
