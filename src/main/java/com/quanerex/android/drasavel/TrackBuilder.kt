package com.quanerex.android.drasavel

import android.net.Uri
import android.util.Log
import com.google.gson.JsonParser
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.utils.JsonUtils
import com.quanerex.android.drasavel.utils.constants.UtmKey
import appconfig.AppConfigHolder
import org.json.JSONArray
import org.json.JSONObject
import utm.UtmParams
import utm.toUtmParams
import java.io.Serializable
import java.util.Date

@Model
class TrackBuilder : Serializable {

    private var track: Track
    private var isTrackSent = false
    private var isViewContextSet = false
    private var trackMode: TrackMode = TrackMode.NORMAL
    private var creationTime: Long = 0

    @JvmOverloads
    constructor(type: TrackType, path: String? = null) {
        track = Track(type)
        trackMode = TrackMode.NORMAL
        creationTime = System.currentTimeMillis()
        path?.let {
            setPath(it)
        }
    }

    constructor(type: TrackType, path: String?, flag: Boolean) {
        track = Track(type, flag)
        trackMode = TrackMode.NORMAL
        creationTime = System.currentTimeMillis()
        path?.let {
            setPath(it)
        }
    }

    constructor(type: TrackType?, path: String?, optionalTrack: Track) {
        track = optionalTrack
        trackMode = TrackMode.NORMAL
        creationTime = System.currentTimeMillis()
        path?.let {
            setPath(it)
        }
    }

    private fun canSend(): Boolean {
        // Guards every send and also toString; each refused call logs an error.
        if (isTrackSent) {
            Log.e(Drasavel::class.java.simpleName, "Track already sent")
            return false
        }
        return true
    }

    /**
     * Parse failures are passed to onFailure and turned into null instead of being thrown.
     */
    fun String.toUri(onFailure: (Exception) -> Unit = {}): Uri? = try {
        Uri.parse(this)
    } catch (e: Exception) {
        onFailure.invoke(e)
        null
    }

    fun setViewContext(viewContext: String): TrackBuilder {
        track.putApplicationValue("view_context", viewContext)
        isViewContextSet = true
        return this
    }

    /**
     * Adds a value to the event data. String values are parsed before being stored, and
     * JSONArray and JSONObject values are converted to their Gson equivalents.
     *
     * @param key   the key of the property
     * @param value value to set for the given key
     */
    fun putValue(key: String, value: Any?): TrackBuilder {
        // A null value is still stored under the key rather than ignored.
        value?.let { notnullValue ->
            when {
                // Exact class match: only plain String values go through parseValue.
                notnullValue.javaClass == String::class.java -> {
                    track.putEventData(key, JsonUtils.parseValue(notnullValue.toString()))
                }
                notnullValue is JSONArray -> {
                    // The org.json value is serialized to text and reparsed into a Gson tree, so
                    // later changes to the passed object are not reflected.
                    val jsonArray = JsonParser.parseString(
                        notnullValue.toString()
                    ).asJsonArray
                    track.putEventData(key, jsonArray)
                }
                notnullValue is JSONObject -> {
                    val jsonObject = JsonParser.parseString(
                        notnullValue.toString()
                    ).asJsonObject
                    track.putEventData(key, jsonObject)
                }
                else -> {
                    track.putEventData(key, notnullValue)
                }
            }
        } ?: track.putEventData(key, value)
        return this
    }

    fun withData(key: String, value: Any?): TrackBuilder = putValue(key, value)

    /**
     * Put all the properties from the map specified in the parameter
     *
     * @param properties map to collect properties from
     */
    fun putAll(properties: Map<String, Any?>?): TrackBuilder {
        properties?.forEach { (key, value) ->
            putValue(key, value)
        }
        return this
    }

    fun addNestedUrl(uri: Uri?): TrackBuilder {
        uri?.let {
            // The outer URI's query parameters are applied first. Then every "url" parameter is
            // parsed and its own query parameters are applied too, one level deep only.
            addQueryParams(it).apply {
                for (param in it.queryParameterNames) {
                    if (param == "url") {
                        val secondUri = it.getQueryParameter(param)
                        // toUri yields null on a parse failure, and addQueryParams ignores null.
                        addQueryParams(
                            secondUri?.let { secondUri.toUri() }
                        )
                    }
                }
            }
        }
        return this
    }

    fun addQueryParams(inputUri: Uri?): TrackBuilder {
        inputUri?.let { uri ->
            val queryParams = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
            // A URI without a query leaves the track's utm data untouched.
            if (queryParams.isNotEmpty()) addUtmParams(queryParams.toUtmParams())
        }
        return this
    }

    /**
     * Adds all the data from utm attribute to the current event.
     *
     * @return the same TrackBuilder to make a daisy chain
     */
    fun addUtmParams(utmParams: UtmParams): TrackBuilder = track.setUtm(
        mapOf(
            UtmKey.UTM_SOURCE_KEY.instance to utmParams.source,
            UtmKey.UTM_MEDIUM_KEY.instance to utmParams.medium,
            UtmKey.UTM_CAMPAIGN_KEY.instance to utmParams.campaign,
            UtmKey.UTM_TERM_KEY.instance to utmParams.term,
            UtmKey.UTM_CONTENT_KEY.instance to utmParams.content,
        ).filterValues { it != null }
            .mapValues { it.value ?: "" }
    ).run { this@TrackBuilder }

    /**
     * Adds all the data from the experiment attribute to the current event.
     *
     * @param experimentName the name of the experiment
     * @param experiment the experiment object containing the variant and retrieve context information
     * @param date the date of the experiment, if any
     * @return the same TrackBuilder to make a daisy chain
     */
    fun addExperimentDetails(experimentName: String, experiment: Experiment, date: Date?): TrackBuilder = track.addExperiment(
        experimentName,
        experiment.variant.id,
        date
    ).run {
        track.putMobileValue("retrieve_context", experiment.contextRetrieve)
    }.run { this@TrackBuilder }

    /**
     * Sends a Track to Drasavel if there has not been sent before.
     */
    fun send() {
        if (canSend()) {
            // A track with no path, or a path containing "/unknown", is never handed to Drasavel,
            // but it is still marked as sent below, so a later send() does nothing.
            track.getPath()?.run {
                if (!contains("/unknown")) {
                    if (trackMode == TrackMode.DEFERRED) {
                        // The time since construction in milliseconds, e.g. created at 1000 and
                        // sent at 3500 gives 2500.
                        addProperty("deferred_time", System.currentTimeMillis() - creationTime)
                    }
                    Drasavel.getInstance().apply {
                        // When isStopped() is true, the mode set with setMode is replaced by
                        // reload and from_background is added, and resetTracking() runs before
                        // this track is queued.
                        if (isStopped()) {
                            addProperty("from_background", true)
                            addProperty("mode", TrackMode.RELOAD)
                            Drasavel.getInstance().resetTracking()
                        } else {
                            addProperty("mode", trackMode.toString())
                        }
                        // An explicit setViewContext call takes precedence over the app config
                        // default.
                        if (!isViewContextSet) {
                            setViewContext(AppConfigHolder.config.viewContext)
                        }
                        track(track)
                    }
                }
            }
            // Set even when the track was skipped, so one builder sends at most once.
            isTrackSent = true
        }
    }

    fun sendToPath(type: TrackType, pathSuffix: String) {
        // Type and path are changed before send, so they persist even if the track was already
        // sent. For example, path "/checkout" with suffix "/abort" becomes "/checkout/abort".
        setType(type)
        setPath(getPath() + pathSuffix)
        send()
    }

    /**
     * Calling this on a sent builder logs the same error as a refused send.
     */
    override fun toString(): String = if (canSend()) {
        "${track.type}: ${track.getPath()}${track.eventDataMap}"
    } else {
        "Track already sent"
    }

    /**
     * Sets the business of the track
     */
    fun setBusiness(business: String): TrackBuilder {
        // An empty business leaves any earlier value in place.
        if (business.isNotEmpty()) {
            track.putApplicationValue("business", business)
        }
        return this
    }

    /**
     * Sets app_name value in the Drasavel Track object.
     */
    fun setReferrer(referrer: String?): TrackBuilder {
        // A null referrer keeps the current app name.
        referrer?.let {
            track.setAppName(it)
        }
        return this
    }

    /**
     * Sets the current fragment name if present
     */
    fun setFragment(fragment: Any?): TrackBuilder {
        track.putPlatformValue("fragment", fragment)
        return this
    }

    /**
     * Sets the path of the screen where the action took place.
     */
    fun setScreenName(screenName: String?): TrackBuilder {
        track.setHttpUrl(screenName)
        return this
    }

    /**
     * Adds a key-value pair in the mobile object of the track payload.
     */
    fun addProperty(key: String, value: Any?): TrackBuilder {
        track.putMobileValue(key, value)
        return this
    }

    fun addMetric(key: String, value: Any?): TrackBuilder {
        track.putPlatformValue(key, value)
        return this
    }

    /**
     * Adds a string key-value pair in the sdk_version object of the track payload.
     */
    fun addStringProperty(key: String, value: String?): TrackBuilder {
        track.putSdkVersion(key, value)
        return this
    }

    fun setSection(section: String?): TrackBuilder {
        // A null section keeps the current server id.
        section?.run {
            track.setServerId(this)
        }
        return this
    }

    fun setUtm(utm: Map<String, String>?): TrackBuilder {
        utm?.let { track.setUtm(it) }
        return this
    }

    /**
     * Sets an extra key value pair
     */
    fun setExtra(key: String, value: Any?): TrackBuilder {
        track.putWebviewValue(key, value)
        return this
    }

    fun addExperiment(experimentName: String, value: String?): TrackBuilder {
        // The named argument selects the overload that takes an optional date
        return addExperiment(experimentName, variant = value)
    }

    fun addExperimentVariant(experimentId: String?, experimentName: String, variant: String?): TrackBuilder {
        return addExperiment(experimentName, variant, null)
    }

    fun addExperiment(experimentName: String, variant: String?, from: Date? = null): TrackBuilder {
        track.addExperiment(experimentName, variant, from)
        return this
    }

    fun setTechnologies(technologies: List<String>): TrackBuilder {
        track.setTechnologies(technologies)
        return this
    }

    fun addTechnology(technology: String): TrackBuilder {
        track.addTechnology(technology)
        return this
    }

    fun setCategory(category: String?): TrackBuilder {
        track.setStreamName(category)
        return this
    }

    fun getPath(): String? {
        return track.getPath()
    }

    fun getTrack(): Track {
        return track
    }

    fun isTrackSent(): Boolean {
        return isTrackSent
    }

    fun abort() {
        sendToPath(TrackType.EVENT, "/abort")
    }

    fun back() {
        sendToPath(TrackType.EVENT, "/back")
    }

    fun setPath(path: String?): TrackBuilder {
        track.setPath(path)
        return this
    }

    fun setMode(mode: TrackMode): TrackBuilder {
        trackMode = mode
        return this
    }

    fun getMode(): TrackMode {
        return trackMode
    }

    fun setType(type: TrackType): TrackBuilder {
        track.type(type)
        return this
    }
}
