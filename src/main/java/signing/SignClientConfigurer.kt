package signing

import android.content.Context
import app.network.configurers.ClientConfigurer
import okhttp3.OkHttpClient

/**
 * Puts the request signer on the REST client: with the is_sign_enabled flag on, each request whose
 * path is not excluded carries the HTTP signature made with the enrolled key. The device signature
 * stays off, since the app names no seed key or device id for it.
 */
class SignClientConfigurer : ClientConfigurer {

    override fun configure(context: Context, client: OkHttpClient): OkHttpClient {
        val config = NetworkSigningConfig(context).apply {
            signatureKey = ""
            signatureHeader = ""
            isSignatureRequired = true
        }
        return client.newBuilder().addInterceptor(SignInterceptor(config)).build()
    }
}
