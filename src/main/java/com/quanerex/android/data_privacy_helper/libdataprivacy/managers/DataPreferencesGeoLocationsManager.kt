package com.quanerex.android.data_privacy_helper.libdataprivacy.managers

import android.os.Bundle
import android.util.Log
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.business.GeolocationUseCase
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GetGeoLocationsPreferencesResponse
import com.quanerex.android.data_privacy_helper.libdataprivacy.utils.DrasavelTrackerHelper
import com.quanerex.android.local.storage.io.aes.InvalidEncryptException
import app.singleton.RestClientFactory
import appconfig.AppConfigHolder
import converters.GsonConverters
import app.events2.EventBus
import app.privacy.DataPrivacyFlags
import geolocation.SaveGeoLocationsPreferencesRequest
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import tracking2.IdentifiableScreen
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import privacy.geolocation.GeolocationApi
import retrofit2.HttpException
import retrofit2.Response
import validation.UserIdValidator

/**
 * Manager for handling geolocation data preferences.
 *
 * This class provides methods to retrieve, save, and manage geolocation preferences
 * by interacting with the GeolocationApi and applying geolocation rules based on
 * cached data or API responses.
 *
 *
 * @param api The GeolocationApi instance used for API interactions.
 * @param geolocationUseCase Use case to manage geolocation data caching.
 */
internal class DataPreferencesGeoLocationsManager(
    private val api: GeolocationApi,
    private val geolocationUseCase: GeolocationUseCase,
    private val flagManager: DataPrivacyFlags = DataPrivacyFlags(),
) {
    private val drasavelTrackerHelper = DrasavelTrackerHelper

    companion object {
        /**
         * Creates and returns an instance of GeolocationApi.
         *
         * Configures the client with 800 ms timeouts and a converter factory.
         *
         * @return A configured GeolocationApi instance.
         */
        fun createApi(): GeolocationApi {
            // Each of connect, write and read gets its own 800 ms limit, so a slow call can run
            // past 800 ms in total.
            // The setting valdatec.privacy.url points it at a server on this machine.
            return RestClientFactory.newBuilder(System.getProperty("valdatec.privacy.url", "https://mobile.marketplace.example/personal-data-preferences/")!!)
                .connectTimeout(800L, TimeUnit.MILLISECONDS)
                .writeTimeout(800L, TimeUnit.MILLISECONDS)
                .readTimeout(800L, TimeUnit.MILLISECONDS)
                .addConverterFactory(GsonConverters.create())
                .create(GeolocationApi::class.java)
        }
    }

    /**
     * Applies geolocation rules based on cached data.
     *
     * This private method determines the geolocation preferences from the cache,
     * applying exceptions for essential libraries.
     * @return A GetGeoLocationsPreferencesResponse with the appropriate geolocation settings.
     */
    private suspend fun applyGeolocationRules(applicationName: String): GetGeoLocationsPreferencesResponse {
        // This exception is caught in doGetGeoLocationsPreferences, which tracks a cache miss and
        // returns the flag-based default.
        val geoLocationsLocalData =
            geolocationUseCase.get() ?: throw Exception("Cache not found in neither in local-storage nor in memory")

        val geolocationsGlGeneral: Boolean = geoLocationsLocalData.geolocations.glgeneral

        // With glgeneral true the cached values go back unchanged, so the essential-library
        // exception matters only when general access is false.
        if (geolocationsGlGeneral) {
            return GetGeoLocationsPreferencesResponse(geoLocationsLocalData.geolocations)
        }

        // A null list, or one without this name, falls through to the cached (false) geolocations;
        // a listed name gets glgeneral true.
        geoLocationsLocalData.essentialLibs?.let { essentialLibs ->
            if (essentialLibs.contains(applicationName)) {
                return GetGeoLocationsPreferencesResponse(
                    GeoLocations(true),
                )
            }
        }

        return GetGeoLocationsPreferencesResponse(
            geoLocationsLocalData.geolocations,
        )
    }

    /**
     * Retrieves geolocation preferences.
     *
     * This method attempts to apply geolocation rules and tracks a cache miss if unsuccessful.
     * If an exception occurs, it returns the default response given by the flags.
     *
     * @return A GetGeoLocationsPreferencesResponse with the geolocation preferences.
     */
    internal suspend fun doGetGeoLocationsPreferences(applicationName: String): GetGeoLocationsPreferencesResponse {
        val defaultResponse: GetGeoLocationsPreferencesResponse
        val activityScreen: IdentifiableScreen?

        // Un flag indica si denegar o permitir acceso por defecto. Si se define por denegar
        // acceso entonces solo se envian geolocations false. Caso contrario se da permiso.
        defaultResponse =
            GetGeoLocationsPreferencesResponse(GeoLocations(!flagManager.shouldBlockApplicationsByDefault()))

        // A failure reading the screen history returns the default without tracking a cache miss.
        try {
            activityScreen = findActivityScreen()
        } catch (ex: Exception) {
            // El error se registra y se devuelve la respuesta por defecto.
            Log.w(DataPreferencesGeoLocationsManager::class.java.simpleName, ex.toString())
            return defaultResponse
        }

        var app = applicationName

        // Only an empty name is replaced, and only by the module of the most recent Activity
        // screen; with no Activity in the history the rules run with an empty name.
        if (app == "" && activityScreen != null) {
            app = activityScreen.module.ifEmpty { "" }
        }

        // Any failure in the rules, not only a missing cache, is tracked as CACHE_MISS.
        try {
            return applyGeolocationRules(app)
        } catch (ex: Exception) {
            drasavelTrackerHelper.trackWithData(DrasavelTrackerHelper.SpecificPath.CACHE_MISS)
            val bundle = Bundle().apply { putString("event_type", "cache_undefined") }
            EventBus.post("data_privacy_geolocations", bundle)
        }
        // Reached only after applyGeolocationRules threw.
        return defaultResponse
    }

    // Recorre el historial de pantallas en orden inverso buscando una Activity.
    fun findActivityScreen(
        navigatedScreens: List<IdentifiableScreen> = AppConfigHolder.trackingDataSource.navigatedScreens,
    ): IdentifiableScreen? {
        // Reversed so the latest screen wins; the match is any name containing "Activity".
        for (screen in navigatedScreens.reversed()) {
            if (screen.name.contains("Activity")) {
                return screen
            }
        }
        return null
    }

    /**
     * Saves geolocation preferences to the API.
     *
     * This method sends the provided geolocations to the API and clears the geolocation cache on success.
     *
     * @param geolocations The GeoLocations object containing the preferences to save.
     * @return True if the save operation was successful, false if there is no valid user.
     * @throws HttpException if the API call fails.
     */
    internal suspend fun doSaveGeoLocationsPreferences(geolocations: GeoLocations): Boolean {
        val userId = AuthenticationFacade.getUserId()
        val siteId = AuthenticationFacade.getSiteId()
        // Without a site or a valid user this returns false before any network call and without
        // throwing.
        if (siteId == null || !UserIdValidator.isValid(userId)) return false

        val apiResponse =
            api?.updateGeolocation(
                userId?.toLong(),
                SaveGeoLocationsPreferencesRequest(siteId, "ML", geolocations),
            )
        // Any code of 300 or more, redirects included, counts as failure.
        if (apiResponse == null || apiResponse.code() >= 300) {
            // A null response becomes an empty 400 so HttpException always carries a Response; the
            // exception reaches saveGeoLocationsPreferences, whose fallback is false.
            val errorResponse =
                apiResponse
                    ?: Response.error(400, "".toResponseBody("application/json; charset=utf-8".toMediaType()))
            throw HttpException(errorResponse)
        }

        // Caches are cleared only after a successful save, so the next read goes through the
        // cache-miss path.
        geolocationUseCase.clear()
        // Posts the same cache_undefined event as the cache-miss path.
        clearCacheGeolocations()

        return true
    }

    private fun clearCacheGeolocations() {
        val bundle = Bundle().apply { putString("event_type", "cache_undefined") }
        EventBus.post("data_privacy_geolocations", bundle)
    }

    fun clearGeolocationCache() {
        geolocationUseCase.clear()
    }

    /**
     * If [DataPrivacyFlags.isGeolocationFlowEnabled] is false, returns a [GetGeoLocationsPreferencesResponse]
     * whose glgeneral attribute is true unless [DataPrivacyFlags.shouldBlockApplicationsByDefault] is enabled,
     * in which case it is false.
     *
     * If the flag is enabled, the preferences are resolved from the cache with retries, falling back to
     * glgeneral true.
     *
     * @param applicationName Optional parameter containing the module name of the caller. Defaults to current activity module if not provided.
     * @return A [GetGeoLocationsPreferencesResponse] containing the permanent access permission.
     */
    suspend fun getGeoLocationsPreferences(applicationName: String = ""): GetGeoLocationsPreferencesResponse {
        // Con el flujo deshabilitado se retorna un valor estatico segun el estado del flag.
        return if (!flagManager.isGeolocationFlowEnabled()) {
            // With the flow disabled, neither the cache nor the network is touched.
            GetGeoLocationsPreferencesResponse(
                GeoLocations(glgeneral = !flagManager.shouldBlockApplicationsByDefault()),
            )
        } else {
            // This fallback is always glgeneral true, regardless of
            // shouldBlockApplicationsByDefault, unlike the default in
            // doGetGeoLocationsPreferences.
            RetryManager.retryWithDelay(fallback = {
                GetGeoLocationsPreferencesResponse(GeoLocations(true))
            }) {
                doGetGeoLocationsPreferences(applicationName)
            }!!
        }
    }

    /**
     * Saves geolocation preferences.
     *
     * This method attempts to save geolocation preferences using the provided GeoLocations object.
     * In case of failure, it returns false.
     *
     * @param geolocations The GeoLocations object containing the preferences to save.
     * @return True if the save operation was successful, false otherwise.
     */
    suspend fun saveGeoLocationsPreferences(geolocations: GeoLocations): Boolean {
        return RetryManager.retryWithDelay(fallback = { false }) {
            doSaveGeoLocationsPreferences(geolocations)
        }!!
    }

    /**
     * Preguntar al endpoint de privacidad los geolocations de la app.
     * Cachearlos en local-storage y en memoria. NO es un simple getter.
     *
     */
    suspend fun getGeolocationPreferenceFromExternalSource() {
        val userId = AuthenticationFacade.getUserId()
        val siteId = AuthenticationFacade.getSiteId()
        // Missing or invalid identity returns silently; nothing is fetched, cached or tracked.
        if (siteId == null || userId == null || !UserIdValidator.isValid(userId)) return
        try {
            val apiResponse =
                api?.fetchGeolocation(userId.toLong(), siteId.ifEmpty { "" }, "ML")
            apiResponse?.let { response ->
                val body = response.body()
                // A successful response with a null body also takes the error path, keeping its
                // own status code.
                if (body != null && response.isSuccessful) {
                    geolocationUseCase.save(body)
                } else {
                    val errorResponse = response.errorBody()
                        ?: "Empty error body.".toResponseBody("application/json; charset=utf-8".toMediaType())
                    throw HttpException(Response.error<GeolocationData>(response.code(), errorResponse))
                }
            } ?: throw Exception("data-privacy-helper: Response api is null.")
        } catch (throwable: Throwable) {
            // Every throwable, including the null-response Exception, is tracked and swallowed;
            // the cache is left as it was.
            with(
                hashMapOf<String, Any>(
                    "type" to throwable.javaClass.simpleName,
                    "cause" to "${throwable.cause}",
                    "description" to "$throwable",
                ),
            ) {
                // CancellationException is grouped as networking, so it is tracked like a dropped
                // connection.
                when (throwable) {
                    is UnknownHostException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is CancellationException,
                    is SocketException,
                    is SSLHandshakeException,
                    -> this["group"] = "networking"

                    is HttpException -> {
                        // Only HTTP failures carry a status_code.
                        this["status_code"] = throwable.code()
                        this["group"] = "server"
                    }

                    is InvalidEncryptException
                    -> this["group"] = "dependencies"

                    else -> this["group"] = "unknown"
                }
                drasavelTrackerHelper.trackWithData(DrasavelTrackerHelper.SpecificPath.HTTP_ERROR, this)
            }
        }
    }
}
