package com.valdatec

import android.os.Looper
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.sun.net.httpserver.HttpsConfigurator
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.LocalJsonServer

/**
 * A stand-in service of a test class, over the app's TLS, with the app pointed at it through its
 * setting while the class runs.
 */
class LocalService<T : LocalJsonServer>(private val setting: String, private val start: (HttpsConfigurator) -> T) : ExternalResource() {

    private var started: T? = null

    /**
     * The service, started on the first call once the app runs, so that it speaks the app's TLS;
     * the app's REST client, made at the app's start, is made again with the setting.
     */
    fun connect(): T {
        val server = started ?: start(LocalTls.configurator()).also { started = it }
        System.setProperty(setting, server.baseUrl)
        RestClientConfigurator().configure(RuntimeEnvironment.getApplication())
        return server
    }

    override fun after() {
        started?.stop()
        System.clearProperty(setting)
    }
}

/** Runs the main looper until done, while background work answers; fails after ten seconds. */
fun awaitMain(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "no $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
