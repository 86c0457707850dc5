package com.quanerex.android.user_blocker

import android.app.Application
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.valdatec.LocalTls
import com.valdatec.Online
import stubs.userblocker.RequiredActionsServer

/**
 * The user blocker's server stand-in, one for the whole test run: the blocker's service keeps the
 * base URL it was first built with.
 */
object RequiredActions {

    @JvmStatic
    val server: RequiredActionsServer by lazy {
        RequiredActionsServer(LocalTls.configurator()).also { System.setProperty("valdatec.api.url", it.baseUrl) }
    }

    /** Points the app's REST client at the server, online, with the blocker's state as at start. */
    @JvmStatic
    fun connect(app: Application) {
        server
        Online.connect(app)
        ZalroLioState.getOrCreate().reset()
    }
}
