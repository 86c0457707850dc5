/*
 * Subscribes to the auth_secret_key topic when created and waits for a bundle carrying secret
 * bytes. It hands those bytes to AuthenticationManager for single sign-on enrollment, then
 * unsubscribes. It can also launch SingleSecretKeyActivity inside this app's package.
 */
package com.quanerex.android.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import events2.BundleEventListener
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry

internal class SecretKeyEventListener(applicationContext: Context) : BundleEventListener {

    private val context: Context

    init {
        context = applicationContext
        DispatcherRegistry.subscribe("auth_secret_key", this)
    }

    private fun buildIntent(): Intent = Intent(context, SingleSecretKeyActivity::class.java)
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun openSecretKeyActivity() = context.startActivity(buildIntent())

    override fun onEvent(bundle: Bundle) {
        // A bundle without this byte array is ignored and the listener stays subscribed; only a
        // delivery with the bytes ends the subscription.
        bundle.getByteArray("auth_secret_bundle_key")?.let {
            AuthenticationManager.getInstance().onSingleSignOnEnrollment(it)
            DispatcherRegistry.unsubscribe("auth_secret_key", this)
        }
    }
}
