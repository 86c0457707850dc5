package com.valdatec

import com.sun.net.httpserver.HttpsConfigurator
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The app's REST client speaks HTTPS only: a key for 127.0.0.1, made by the build with the JDK's keytool
 * before each test run (pom.xml), for servers the tests start. Surefire makes it the trust store of the
 * whole test JVM, so the app's clients accept it from the first test class on, whichever thread builds them.
 */
object LocalTls {

    /** For an HttpsServer the test starts. */
    fun configurator(): HttpsConfigurator {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, password) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        return HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
    }
}
