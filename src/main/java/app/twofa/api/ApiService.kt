package app.twofa.api

import app.singleton.RestClientFactory
import kotlin.reflect.KClass
import converters.GsonConverters

abstract class ApiService(baseUrl: String) {
    private val repositoryFactory = RestClientFactory.newBuilder(baseUrl)
        .addConverterFactory(GsonConverters.create())

    /**
     * Retrofit needs the Java class, so the KClass is unwrapped here.
     */
    protected fun <S : Any> createService(serviceClass: KClass<S>): S {
        return repositoryFactory.create(serviceClass.java)
    }

    companion object {
        /** The system property that points both APIs at a server on this machine. */
        const val BASE_URL_SETTING = "valdatec.totp.url"
    }

    class MainApi : ApiService(System.getProperty(BASE_URL_SETTING, "https://api.marketplace.example/")!!) {

        // A new service instance is created on every access.
        val totpApi: TotpEnrollmentApi
            get() = createService(TotpEnrollmentApi::class)
        /**
         * Like totpApi, this creates a new instance on every access.
         */
        val conformityApi: ConformityApi
            get() = createService(ConformityApi::class)
    }

    /**
     * Serves only the ping endpoint, on a different host from MainApi.
     */
    class WwwApi : ApiService(System.getProperty(BASE_URL_SETTING, "https://www.marketplace.example")!!) {

        val pingApi: PingApi
            get() = createService(PingApi::class)
    }
}
