package com.quanerex.android.mivitra.page.di

import app.callbacks.LoginListener
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.auth.WebkitPageLoginSubscriber

/**
 * Constructing the subscriber requires a LoginListener to be resolvable when this runs.
 */
internal object WebkitPageLoginSubscriberFactory : Function1<ServiceLocator, WebkitPageLoginSubscriber> {
    override fun invoke(module: ServiceLocator): WebkitPageLoginSubscriber = WebkitPageLoginSubscriber(
        module.getService(LoginListener::class.java)
    )
}
