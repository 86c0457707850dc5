package com.valdatec

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app's REST client rebuilt (so it reads the settings that point at the servers the test started)
 * on a device that is online.
 */
object Online {

    fun connect(app: Application) {
        RestClientConfigurator().configure(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }
}
