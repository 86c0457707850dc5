package com.valdatec

import com.sun.net.httpserver.HttpsConfigurator
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The app's REST client speaks HTTPS only: a key for 127.0.0.1, made once per test run with the JDK's
 * keytool, for servers the tests start, and the trust settings that make the app's client accept it.
 */
object LocalTls {

    private const val PASSWORD = "changeit"
    private val trustSettings = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")

    private val keyStore: File by lazy {
        File.createTempFile("server", ".p12").apply {
            delete()
            deleteOnExit()
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", path, "-storepass", PASSWORD, "-keypass", PASSWORD,
            ).redirectErrorStream(true).start()
            process.inputStream.readBytes()
            check(process.waitFor() == 0)
        }
    }

    /** For an HttpsServer the test starts. */
    fun configurator(): HttpsConfigurator {
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(keyStore).use { load(it, PASSWORD.toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD.toCharArray()) }
        return HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
    }

    /** The store's path comes last, so that a client built meanwhile on another thread never reads it half-set. */
    fun trust() {
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
    }

    fun untrust() = trustSettings.forEach { System.clearProperty(it) }
}
