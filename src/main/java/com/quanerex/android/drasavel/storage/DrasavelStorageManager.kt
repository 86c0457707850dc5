/*
 * Keeps tracking identifiers, an auth token, experiment values and counters for sending statistics
 * in a key-value store reached through DrasavelPreferences. Each value is also held in a
 * companion-object field, so repeated reads skip the store. The preferences wrapper is created
 * lazily from the first Context that reaches the store helpers. Getters fill an empty cached field
 * from the store and return null or a default when both are empty; setters update the field and
 * persist the string form. Most methods are @Synchronized on the companion object, so calls from
 * different threads run one at a time.
 */
package com.quanerex.android.drasavel.storage

import android.content.Context
import android.util.Log
import com.quanerex.android.drasavel.utils.JsonUtils
import com.quanerex.android.drasavel.utils.TrackingLogger
import app.session.DrasavelPreferences
import java.io.Serializable
import java.util.Date

/**
 * All state lives in the companion object, so every instance shares the same cache and store, and
 * serializing an instance carries none of the cached values.
 */
class DrasavelStorageManager : Serializable {
    companion object {
        /**
         * Set once by initStorage and then kept; while it is null, the read, write and remove
         * helpers do nothing because of the safe calls.
         */
        private var storage: DrasavelPreferences? = null

        // Auth token
        private var authToken: String? = null

        // Drasavel
        private var appSetId: String? = null
        /**
         * Like appSetId above, these hold cached copies of values in the store, one per fixed key.
         * A null or empty field means not loaded yet, and the matching getter then reads the store
         * again.
         */
        private var advertisingId: String? = null
        private var appSetScope: String? = null
        private var adId: String? = null
        private var sessionId: String? = null
        private var lastTrackTimestamp: String? = null

        // Drasavel statistics
        private var statisticsTotalTime: String? = null
        /**
         * Statistics caches keep the stored string form: counters as Int.toString output, maps as
         * JSON, and timestamps as JsonUtils.formatDate output. The getters parse them back.
         */
        private var statisticsSendCounter: String? = null
        private var statisticsErrorsCounterMap: String? = null
        private var statisticsErrorsTotalTimeMap: String? = null
        private var statisticsTracksCounter: String? = null
        private var statisticsStreamTracksCounter: String? = null
        private var statisticsLastSendTimestamp: String? = null
        private var statisticsLastStatisticsTimestamp: String? = null
        private var statisticsDrasavelCompleteDispatchCounter: String? = null
        private var statisticsStreamCompleteDispatchCounter: String? = null

        /**
         * Per-experiment caches keyed by experiment name; a lookup that misses stores whatever the
         * store returned, null included.
         */
        private val experimentValues = hashMapOf<String, String?>()
        private val experimentTypes = hashMapOf<String, String?>()

        @JvmStatic
        @Synchronized
        fun fetchAdId(context: Context?): String? = getAdId(context)

        @JvmStatic
        @Synchronized
        fun fetchLastTrackTimestamp(context: Context): String? = getLastTrackTimestamp(context)

        @JvmStatic
        @Synchronized
        fun fetchSessionId(context: Context): String? = getSessionId(context)

        @JvmStatic
        @Synchronized
        fun storeLastTrackTimestamp(context: Context, value: String) = saveLastTrackTimestamp(context, value)

        @JvmStatic
        @Synchronized
        fun storeSessionId(context: Context, value: String) = saveSessionId(context, value)

        /**
         * Strips every line break from the stored string, so "ab\ncd" comes back as "abcd". A null
         * storage gives null.
         */
        @Synchronized
        private fun readFromStorage(fileName: String): String? = storage?.getValue(fileName)?.replace("\n".toRegex(), "")

        @Synchronized
        private fun writeToStorage(fileName: String, value: String) {
            storage?.putValue(fileName, value)
        }

        @Synchronized
        private fun removeFromStorage(fileName: String) {
            storage?.removeValue(fileName)
        }

        /**
         * The Context passed on the first call is the one the wrapper is built from; contexts
         * passed later are ignored.
         */
        private fun initStorage(context: Context) {
            storage ?: run {
                storage = DrasavelPreferences(context)
            }
        }

        /**
         * An empty value is dropped without touching the store, so this can't blank a key;
         * deleteFromStorage removes one instead. Any exception from creating the store or writing
         * to it is logged and swallowed, so the caller gets no sign that a write failed.
         */
        fun saveToStorage(context: Context, fileName: String, value: String) {
            try {
                initStorage(context)
                if (value.isNotEmpty()) {
                    writeToStorage(fileName, value)
                }
            } catch (e: Exception) {
                TrackingLogger.logError("Error generating deviceId: @SiteSec urgente", e)
            }
        }

        /**
         * Returns null both when nothing is stored and when initialising or reading throws. The
         * failing key is attached to the logged error.
         */
        @Synchronized
        fun getFromStorage(context: Context, fileName: String): String? {
            return try {
                initStorage(context)
                readFromStorage(fileName)
            } catch (e: Exception) {
                TrackingLogger.logErrorWithAttributes("Cannot get Drasavel data from storage", e, mapOf("KeyFromShared" to fileName))
                null
            }
        }

        /**
         * Removes only the stored entry and leaves the in-memory fields as they are. Errors are
         * logged and not rethrown.
         */
        @Synchronized
        fun deleteFromStorage(context: Context, fileName: String) {
            try {
                initStorage(context)
                removeFromStorage(fileName)
            } catch (e: Exception) {
                TrackingLogger.logErrorWithAttributes("Cannot delete Drasavel data from storage", e, mapOf("KeyFromShared" to fileName))
            }
        }

        /**
         * Seccion de guardado de la informacion necesaria para el tracking de Drasavel.
         * Aqui se guarda el SID, el ADID, el timestamp del ultimo envio de eventos,
         * la cantidad de eventos enviados, etc.
         */
        @Synchronized
        fun saveAdvertisingId(context: Context, value: String) {
            // Calling getAdvertisingId first loads the stored value into the cache, so the
            // comparison skips the write when the value equals what is already persisted. An empty
            // value is ignored. The other identifier setters follow the same compare-then-write
            // steps.
            if (value.isNotEmpty() && (value != getAdvertisingId(context))) {
                advertisingId = value
                saveToStorage(context, "advertisingId", value)
            }
        }

        @Synchronized
        fun saveAppSetId(context: Context, value: String?) {
            // A null argument, like an empty one, leaves both the cache and the store unchanged.
            if (!value.isNullOrEmpty() && (value != getAppSetId(context))) {
                appSetId = value
                saveToStorage(context, "appSetId", value)
            }
        }

        @Synchronized
        fun saveAppSetScope(context: Context, value: Int) {
            // Always persisted, with no comparison. For example, 1 is stored as "1", and
            // getAppSetScope turns it back into 1.
            appSetScope = value.toString()
            saveToStorage(context, "appSetScope", appSetScope!!)
        }

        @Synchronized
        fun saveAuthToken(context: Context, value: String) {
            if (value.isNotEmpty() && (value != getAuthToken(context))) {
                authToken = value
                saveToStorage(context, "authToken", value)
            }
        }

        @Synchronized
        fun clearAuthToken(context: Context) {
            // Clears the cache as well as the stored entry. If only the store were cleared,
            // getAuthToken would keep returning the old token from memory.
            authToken = null
            deleteFromStorage(context, "authToken")
        }

        @Synchronized
        fun saveAdId(context: Context, value: String) {
            if (value.isNotEmpty() && (value != getAdId(context))) {
                adId = value
                saveToStorage(context, "adId", value)
            }
        }

        @Synchronized
        fun saveExperiment(context: Context, experimentName: String, experimentType: String?, experimentValue: String?) {
            // Value and type are saved independently, and a null or empty argument leaves that
            // half unchanged. The value is stored under the bare experiment name, so experiment
            // names share the key space with fixed keys such as "sessionId".
            if (!experimentValue.isNullOrEmpty() && experimentValue != getExperimentValue(context, experimentName)) {
                experimentValues[experimentName] = experimentValue
                saveToStorage(context, experimentName, experimentValue)
            }

            if (!experimentType.isNullOrEmpty() && experimentType != getExperimentType(context, experimentName)) {
                experimentTypes[experimentName] = experimentType
                // The type lives under the name plus "-type"; for an experiment named "checkout",
                // that key is "checkout-type".
                saveToStorage(context, getExperimentTypeKey(experimentName), experimentType)
            }
        }

        @Synchronized
        fun deleteExperiment(context: Context, experimentName: String) {
            // deleteFromStorage already catches Exception, so this Throwable catch only sees
            // throwables that are not Exceptions. The experiment caches are not cleared here.
            try {
                deleteFromStorage(context, experimentName)
                deleteFromStorage(context, getExperimentTypeKey(experimentName))
            } catch (ex: Throwable) {
                Log.e("DRASAVEL EXPERIMENT", "Error deleting experiment from local storage")
            }
        }

        @Synchronized
        fun saveLastTrackTimestamp(context: Context, value: String) {
            if (value.isNotEmpty() && (value != getLastTrackTimestamp(context))) {
                lastTrackTimestamp = value
                saveToStorage(context, "lastTrackTimestamp", value)
            }
        }

        @Synchronized
        fun saveBlocklist(context: Context, value: List<String>) {
            // Stored as JSON text from JsonUtils.toJson, with no cache field. getBlocklist reads
            // it back from the store on every call.
            saveToStorage(context, "blocklistLocal", JsonUtils.toJson(value))
        }

        @Synchronized
        fun saveLocationCommons(context: Context, value: String) {
            // Has no cache and no comparison, so any non-empty value is written each time.
            if (value.isNotEmpty()) {
                saveToStorage(context, "locationCommons", value)
            }
        }

        @Synchronized
        fun saveSessionId(context: Context, value: String) {
            if (value.isNotEmpty() && (value != getSessionId(context))) {
                sessionId = value
                saveToStorage(context, "sessionId", value)
            }
        }

        @Synchronized
        fun saveStatisticsErrorsCounterMap(context: Context, value: Map<String, Int>) {
            // Each statistics setter overwrites both the cache and the store without comparing,
            // unlike the identifier setters.
            statisticsErrorsCounterMap = JsonUtils.toJson(value)
            saveToStorage(context, "statisticsErrorsCounterMap", statisticsErrorsCounterMap!!)
        }

        @Synchronized
        fun saveStatisticsErrorsTotalTimeMap(context: Context, value: Map<String, Long>) {
            statisticsErrorsTotalTimeMap = JsonUtils.toJson(value)
            saveToStorage(context, "statisticsErrorsTotalTimeMap", statisticsErrorsTotalTimeMap!!)
        }

        @Synchronized
        fun saveStatisticsLastSendTimestamp(context: Context, value: Date) {
            // Converted with JsonUtils.formatDate; the getter later returns this string, not a
            // Date.
            statisticsLastSendTimestamp = JsonUtils.formatDate(value)
            saveToStorage(context, "statisticsLastSendTimestamp", statisticsLastSendTimestamp!!)
        }

        @Synchronized
        fun saveStatisticsLastStatisticsTimestamp(context: Context, value: Date) {
            statisticsLastStatisticsTimestamp = JsonUtils.formatDate(value)
            saveToStorage(context, "statisticsLastStatisticsTimestamp", statisticsLastStatisticsTimestamp!!)
        }

        @Synchronized
        fun saveStatisticsDrasavelCompleteDispatchCounter(context: Context, value: Int) {
            statisticsDrasavelCompleteDispatchCounter = value.toString()
            saveToStorage(context, "statisticsDrasavelCompleteDispatchCounter", statisticsDrasavelCompleteDispatchCounter!!)
        }

        @Synchronized
        fun saveStatisticsSendCounter(context: Context, value: Int) {
            statisticsSendCounter = value.toString()
            saveToStorage(context, "statisticsSendCounter", statisticsSendCounter!!)
        }

        @Synchronized
        fun saveStatisticsStreamCompleteDispatchCounter(context: Context, value: Int) {
            statisticsStreamCompleteDispatchCounter = value.toString()
            saveToStorage(context, "statisticsStreamCompleteDispatchCounter", statisticsStreamCompleteDispatchCounter!!)
        }

        @Synchronized
        fun saveStatisticsStreamTracksCounter(context: Context, value: Int) {
            statisticsStreamTracksCounter = value.toString()
            saveToStorage(context, "statisticsStreamTracksCounter", statisticsStreamTracksCounter!!)
        }

        @Synchronized
        fun saveStatisticsTotalTime(context: Context, value: Int) {
            statisticsTotalTime = value.toString()
            saveToStorage(context, "statisticsTotalTime", statisticsTotalTime!!)
        }

        @Synchronized
        fun saveStatisticsTracksCounter(context: Context, value: Int) {
            statisticsTracksCounter = value.toString()
            saveToStorage(context, "statisticsTracksCounter", statisticsTracksCounter!!)
        }

        @Synchronized
        fun getAppSetId(context: Context): String? {
            // An empty cached string counts as not loaded, so an empty result is looked up in the
            // store again on every call.
            if (appSetId.isNullOrEmpty()) {
                appSetId = getFromStorage(context, "appSetId")
            }
            // Callers never receive an empty string, because it is mapped to null.
            return appSetId.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getAppSetScope(context: Context): Int {
            if (appSetScope.isNullOrEmpty()) {
                appSetScope = getFromStorage(context, "appSetScope")
            }
            // Defaults to 0 when nothing is stored. A stored value that is not a valid integer
            // makes toInt throw NumberFormatException, which is not caught here.
            return if (appSetScope.isNullOrEmpty()) {
                0
            } else {
                appSetScope!!.toInt()
            }
        }

        @Synchronized
        fun getAdvertisingId(context: Context): String? {
            if (advertisingId.isNullOrEmpty()) {
                advertisingId = getFromStorage(context, "advertisingId")
            }
            return advertisingId.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getAuthToken(context: Context): String? {
            if (authToken.isNullOrEmpty()) {
                authToken = getFromStorage(context, "authToken")
            }
            return authToken.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getAdId(context: Context?): String? {
            if (adId.isNullOrEmpty()) {
                // A null context leaves the cache empty and returns null without touching the
                // store. So fetchAdId(null) yields an ID only if one is already cached in memory.
                adId = if (context != null) getFromStorage(context, "adId") else null
            }
            return adId.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getExperimentValue(context: Context, experimentName: String): String? {
            var experimentValue = experimentValues[experimentName]
            if (experimentValue.isNullOrEmpty()) {
                experimentValue = getFromStorage(context, experimentName)
                // The store result is written back even when it is null, so the map gains one
                // entry for each name looked up.
                experimentValues[experimentName] = experimentValue
            }
            return experimentValue.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getExperimentType(context: Context, experimentName: String): String? {
            var experimentType = experimentTypes[experimentName]
            if (experimentType.isNullOrEmpty()) {
                // Reads the "-type" key built by getExperimentTypeKey and caches it in
                // experimentTypes, using the same miss handling as getExperimentValue.
                experimentType = getFromStorage(context, getExperimentTypeKey(experimentName))
                experimentTypes[experimentName] = experimentType
            }
            return experimentType.takeUnless { it.isNullOrEmpty() }
        }

        private fun getExperimentTypeKey(experimentName: String): String {
            return "$experimentName-type"
        }

        @Synchronized
        fun getLastTrackTimestamp(context: Context): String? {
            if (lastTrackTimestamp.isNullOrEmpty()) {
                lastTrackTimestamp = getFromStorage(context, "lastTrackTimestamp")
            }
            return lastTrackTimestamp.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getBlocklist(context: Context): List<String> {
            // Not cached: every call reads and parses the stored JSON. Absent or empty data yields
            // a new empty list.
            val listSavedInStorage = getFromStorage(context, "blocklistLocal")

            return if (listSavedInStorage.isNullOrEmpty()) {
                arrayListOf()
            } else {
                JsonUtils.parseStringList(listSavedInStorage)
            }
        }

        @Synchronized
        fun getLocationCommons(context: Context): String? = getFromStorage(context, "locationCommons")

        @Synchronized
        fun getSessionId(context: Context): String? {
            if (sessionId.isNullOrEmpty()) {
                sessionId = getFromStorage(context, "sessionId")
            }
            return sessionId.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getStatisticsErrorsCounterMap(context: Context): Map<String, Int> {
            // The cache holds JSON text, which is parsed again on each call, so every caller gets
            // a newly built map. Absent data gives an empty HashMap.
            if (statisticsErrorsCounterMap.isNullOrEmpty()) {
                statisticsErrorsCounterMap = getFromStorage(context, "statisticsErrorsCounterMap")
            }
            return if (statisticsErrorsCounterMap.isNullOrEmpty()) {
                hashMapOf()
            } else {
                JsonUtils.parseStringIntMap(statisticsErrorsCounterMap!!)
            }
        }

        @Synchronized
        fun getStatisticsErrorsTotalTimeMap(context: Context): Map<String, Long> {
            if (statisticsErrorsTotalTimeMap.isNullOrEmpty()) {
                statisticsErrorsTotalTimeMap = getFromStorage(context, "statisticsErrorsTotalTimeMap")
            }
            return if (statisticsErrorsTotalTimeMap.isNullOrEmpty()) {
                hashMapOf()
            } else {
                // Parsed with JsonUtils.parseLongMap, matching the Map<String, Long> written by
                // saveStatisticsErrorsTotalTimeMap.
                JsonUtils.parseLongMap(statisticsErrorsTotalTimeMap!!)
            }
        }

        @Synchronized
        fun getStatisticsLastSendTimestamp(context: Context): String? {
            if (statisticsLastSendTimestamp.isNullOrEmpty()) {
                statisticsLastSendTimestamp = getFromStorage(context, "statisticsLastSendTimestamp")
            }
            // Returns the string written by saveStatisticsLastSendTimestamp, or null when none is
            // stored.
            return statisticsLastSendTimestamp.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getStatisticsLastStatisticsTimestamp(context: Context): String? {
            if (statisticsLastStatisticsTimestamp.isNullOrEmpty()) {
                statisticsLastStatisticsTimestamp = getFromStorage(context, "statisticsLastStatisticsTimestamp")
            }
            return statisticsLastStatisticsTimestamp.takeUnless { it.isNullOrEmpty() }
        }

        @Synchronized
        fun getStatisticsDrasavelCompleteDispatchCounter(context: Context): Int {
            if (statisticsDrasavelCompleteDispatchCounter.isNullOrEmpty()) {
                statisticsDrasavelCompleteDispatchCounter = getFromStorage(context, "statisticsDrasavelCompleteDispatchCounter")
            }
            // Defaults to 0 when nothing is stored.
            return if (statisticsDrasavelCompleteDispatchCounter.isNullOrEmpty()) {
                0
            } else {
                statisticsDrasavelCompleteDispatchCounter!!.toInt()
            }
        }

        @Synchronized
        fun getStatisticsSendCounter(context: Context): Int? {
            if (statisticsSendCounter.isNullOrEmpty()) {
                statisticsSendCounter = getFromStorage(context, "statisticsSendCounter")
            }
            // Unlike the Int counters, this returns null rather than 0 when no send count is
            // stored.
            return if (statisticsSendCounter.isNullOrEmpty()) {
                null
            } else {
                statisticsSendCounter!!.toInt()
            }
        }

        @Synchronized
        fun getStatisticsStreamCompleteDispatchCounter(context: Context): Int? {
            if (statisticsStreamCompleteDispatchCounter.isNullOrEmpty()) {
                statisticsStreamCompleteDispatchCounter = getFromStorage(context, "statisticsStreamCompleteDispatchCounter")
            }
            // Declared Int? but returns 0, never null, when nothing is stored.
            return if (statisticsStreamCompleteDispatchCounter.isNullOrEmpty()) {
                0
            } else {
                statisticsStreamCompleteDispatchCounter!!.toInt()
            }
        }

        @Synchronized
        fun getStatisticsStreamTracksCounter(context: Context): Int {
            if (statisticsStreamTracksCounter.isNullOrEmpty()) {
                statisticsStreamTracksCounter = getFromStorage(context, "statisticsStreamTracksCounter")
            }
            return if (statisticsStreamTracksCounter.isNullOrEmpty()) {
                0
            } else {
                statisticsStreamTracksCounter!!.toInt()
            }
        }

        @Synchronized
        fun getStatisticsTotalTime(context: Context): Int? {
            if (statisticsTotalTime.isNullOrEmpty()) {
                statisticsTotalTime = getFromStorage(context, "statisticsTotalTime")
            }
            // Returns null, not 0, when no total time is stored.
            return if (statisticsTotalTime.isNullOrEmpty()) {
                null
            } else {
                statisticsTotalTime!!.toInt()
            }
        }

        @Synchronized
        fun getStatisticsTracksCounter(context: Context): Int {
            if (statisticsTracksCounter.isNullOrEmpty()) {
                statisticsTracksCounter = getFromStorage(context, "statisticsTracksCounter")
            }
            // As with the other counters, a stored string that is not a valid integer makes toInt
            // throw instead of falling back to 0.
            return if (statisticsTracksCounter.isNullOrEmpty()) {
                0
            } else {
                statisticsTracksCounter!!.toInt()
            }
        }
    }
}
