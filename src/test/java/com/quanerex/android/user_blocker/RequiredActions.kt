package com.quanerex.android.user_blocker

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.valdatec.LocalTls
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.userblocker.RequiredActionsServer

/**
 * The user blocker's server stand-in, one for the whole test run: the blocker's service keeps the
 * base URL it was first built with.
 */
object RequiredActions {

    @JvmStatic
    val server: RequiredActionsServer by lazy {
        LocalTls.trust()
        RequiredActionsServer(LocalTls.configurator()).also { System.setProperty("valdatec.api.url", it.baseUrl) }
    }

    /** Points the app's REST client at the server, online, with the blocker's state as at start. */
    @JvmStatic
    fun connect(app: Application) {
        server
        RestClientConfigurator().configure(app)
        ZalroLioState.getOrCreate().reset()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }
}
