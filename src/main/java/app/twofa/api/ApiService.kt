package app.twofa.api

import app.singleton.CacheProvider
import kotlin.reflect.KClass
import lb0.a_2

abstract class ApiService(baseUrl: String) {
    private val repositoryFactory = CacheProvider.newBuilder(baseUrl)
        .addConverterFactory(a_2.f())

    /**
     * Retrofit needs the Java class, so the KClass is unwrapped here.
     */
    protected fun <S : Any> createService(serviceClass: KClass<S>): S {
        return repositoryFactory.create(serviceClass.java)
    }

    class MainApi : ApiService("https://api.marketplace.example/") {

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
    class WwwApi : ApiService("https://www.marketplace.example") {

        val pingApi: PingApi
            get() = createService(PingApi::class)
    }
}
