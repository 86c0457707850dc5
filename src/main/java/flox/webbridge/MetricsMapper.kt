/*
 * Reshapes raw tracking arguments from the web side into a Flox tracking event map. Both public
 * builders read the arguments as a map, where a non-map counts as empty, and fill a data map for
 * one provider. They then wrap it with buildTrackPayload, so the result always has type "tracking"
 * and exactly one track. The event handler later parses that map as a FloxEvent.
 */
package flox.webbridge

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.quanerex.android.flox.engine.tracking.DrasavelExperiment

internal class MetricsMapper(val gsonInstance: Gson) {
    private fun asMap(args: Any?): Map<*, *>? {
        return try {
            args as? Map<*, *>
        } catch (npe: NullPointerException) {
            null
        }
    }

    fun buildAnalyticsMetrics(args: Any?): Map<String, Any?> {
        with(asMap(args)) source@{
            val data: MutableMap<String, Any?> = mutableMapOf()
            val result: MutableMap<String, Any?> = mutableMapOf()
            with(result) {
                this.put("dimensions", this@source?.get("customDimensions"))
                // Only "pageview" and "event" set a type. Any other value leaves "type" out and
                // "data" empty, with only "dimensions" filled.
                if (this@source?.get("type") == "pageview") {
                    data.put("page", this@source?.get("path"))
                    this.put("type", "view")
                }
                if (this@source?.get("type") == "event") {
                    this.put("type", "event")
                    with(data) {
                        this.put("category", this@source?.get("category"))
                        this.put("action", this@source?.get("action"))
                        this.put("label", this@source?.get("label"))
                    }
                }
                this.put("data", data)
            }

            return buildTrackPayload("google_analytics", result)
        }
    }

    private fun parseExperiments(args: Any?): ArrayList<DrasavelExperiment> {
         // Each entry becomes one experiment, with its name taken from the key and its variant_id
         // from the value's string form, so {"exp": 2} gives name "exp" and variant_id "2". A
         // non-map gives an empty list.
         val expressionsMap = asMap(args)
         val experiments: ArrayList<DrasavelExperiment> = arrayListOf()

        expressionsMap?.forEach {
            experiments.add(gsonInstance.fromJson(
                JsonObject().apply {
                    addProperty("name", it.key.toString())
                    addProperty("variant_id", it.value.toString())
                }.toString(),
                TypeToken.get(DrasavelExperiment::class.java).type)
            )
        }
        return experiments
    }

    fun buildDrasavelMetrics(args: Any?): Map<String, Any?> {
        with(asMap(args)) {
            val data: MutableMap<String, Any?> = mutableMapOf()
            data.put("type", this@with?.get("type"))
            data.put("path", this@with?.get("path"))
            data.put("event_data", this@with?.get("event_data"))
            data.put("experiments", parseExperiments(this@with?.get("experiments")))
            // local_data is always wrapped in a one-element list, so a missing value is sent as
            // [null].
            data.put("local_data", listOf(this@with?.get("local_data")))

            return buildTrackPayload("drasavel", data)
        }
    }

    /**
     * For provider "drasavel" and data D this returns {type: "tracking", tracking: {tracks:
     * [{provider: "drasavel", data: D}]}}.
     */
    private fun buildTrackPayload(provider: String, data: Map<String, Any?>): Map<String, Any?> {
        val payload: MutableMap<String, Any?> = mutableMapOf()
        val track: MutableMap<String, Any?> = mutableMapOf()
        val tracking: MutableMap<String, Any?> = mutableMapOf()
        track.put("provider", provider)
        track.put("data", data)
        tracking.put("tracks", mutableListOf(track))
        payload.put("type", "tracking")
        payload.put("tracking", tracking)
        return payload
    }
}
