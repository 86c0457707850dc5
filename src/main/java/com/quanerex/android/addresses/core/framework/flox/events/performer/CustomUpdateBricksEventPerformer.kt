/*
 * Rewrites the data of chosen bricks from JSON templates and registers the rebuilt bricks with the
 * engine. Template placeholders are filled from a network response body, or, when no request is
 * configured or a path finds nothing, from brick values and fallbacks. perform picks the route,
 * performRequest runs the request inside the engine's coroutine scope, and updateBricks,
 * applyReplacements and the JSON helpers build the new data. The callback is completed after
 * registration, after an error screen is shown, or by the onError event.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import com.google.gson.JsonElement
import com.quanerex.android.addresses.core.framework.flox.core.coroutineScope
import com.quanerex.android.addresses.core.framework.flox.events.core.FloxNetworkRequest
import com.quanerex.android.addresses.core.framework.flox.events.data.CustomUpdateBricksEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.ProgrammaticEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.ReplaceData
import com.quanerex.android.addresses.core.framework.flox.events.data.ReplacementData
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestWithArgumentsEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.toProgrammaticEventData
import com.quanerex.android.errorhandler.UIErrorHandler
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.dismissForm
import flox.extensions.getBrickValue
import flox.extensions.sendEvent
import flox.extensions.showError
import registration.PerformerRegistration
import registration.performerType
import network2.NetworkResult
import kotlinx.coroutines.launch

@PerformerRegistration(dataType = CustomUpdateBricksEventData::class, key = "custom_update_bricks")
class CustomUpdateBricksEventPerformer : EventPerformer<CustomUpdateBricksEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<CustomUpdateBricksEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data

        // With no event data there is nothing to update, so the callback is just completed.
        if (eventData == null) {
            callback?.onComplete()
            return
        }

        val requestData = eventData.requestData

        // Without a request, placeholders can only be filled from brick values or fallbacks,
        // because the body is null.
        if (requestData == null) {
            updateBricks(flox, eventData, null, callback)
            return
        }

        performRequest(flox, event, eventData, requestData, callback)
    }

    private fun performRequest(
        flox: Flox,
        event: FloxEvent<CustomUpdateBricksEventData>,
        eventData: CustomUpdateBricksEventData,
        requestData: RequestWithArgumentsEventData,
        callback: PerformerCallback?
    ) {
        // The request runs only when the engine exposes a coroutine scope.
        flox.coroutineScope?.launch {
            val result = FloxNetworkRequest.create(
                flox.currentContext,
                requestData.baseUrl,
                requestData.timeout
            ).perform(flox, requestData)

            when (result) {
                is NetworkResult.Success<*> -> {
                    // A success body that is not a JsonElement becomes null, so every placeholder
                    // falls back to brick values.
                    updateBricks(flox, eventData, result.body as? JsonElement, callback)
                }

                is NetworkResult.NetworkError -> {
                    // The error screen gets two events: this one dismisses the form, and the
                    // original event runs the whole request again.
                    val hideErrorEvent = FloxEvent.FloxEventBuilder<ProgrammaticEventData>()
                        .withData(toProgrammaticEventData { flox.dismissForm() })
                        .build(ProgrammaticEventPerformer::class.performerType.key)

                    flox.showError(
                        UIErrorHandler.createErrorScreen(flox.currentContext, null),
                        listOf<FloxEvent<*>>(hideErrorEvent, event)
                    )
                    callback?.onComplete()
                }

                else -> {
                    // For any other failure, the configured onError event receives the callback.
                    // Without one, the callback is completed here.
                    requestData.onError?.sendEvent(flox, callback) ?: callback?.onComplete()
                }
            }
        }
    }

    private fun updateBricks(
        flox: Flox,
        eventData: CustomUpdateBricksEventData,
        body: JsonElement?,
        callback: PerformerCallback?
    ) {
        // Entries whose brick has no data are dropped by mapNotNull, so those bricks keep their
        // old state.
        val bricks = eventData.updateBricks
            .mapNotNull { (brickId, replacementData) ->
                buildUpdatedBrick(flox, brickId, replacementData, body)
            }

        flox.registerBricks(bricks)
        callback?.onComplete()
    }

    private fun buildUpdatedBrick(
        flox: Flox,
        brickId: String,
        replacementData: ReplaceData,
        body: JsonElement?
    ): FloxBrick<*>? {
        val currentBrick = flox.getBrick(brickId)
        // The current data's runtime class is the type the filled template is parsed into.
        val currentData = currentBrick.data ?: return null
        val replacedJson = applyReplacements(flox, replacementData, body)
        val newData = flox.analyticsInfo.gson.fromJson(replacedJson, currentData.javaClass)

        // The rebuilt brick keeps its id and uiType, so registering it replaces the old brick's
        // data in place.
        return FloxBrick.FloxBrickBuilder<Any?>()
            .withData(newData)
            .build(brickId, currentBrick.uiType)
    }

    private fun applyReplacements(flox: Flox, replacementData: ReplaceData, body: JsonElement?): String {
        // The template is turned into text so that placeholders can be replaced as plain strings.
        var json = flox.analyticsInfo.gson.toJson(replacementData.json)
        // Each key is looked up first by its path in the body, then through
        // resolveReplacementElement. If neither yields a value, the empty string is used.
        replacementData.replacements.orEmpty().forEach { (key, replacement) ->
            val replacementElement =
                findElementBySource(body, replacement.path) ?: resolveReplacementElement(flox, replacement)
            val rawValue = replacementElement
                ?.let { serializeElement(flox, it, replacement.mapper) }
                .orEmpty()
            json = json.replacePlaceholder(key, rawValue)
        }
        return json
    }

    /**
     * A path such as "items.[1].name" is walked one step at a time from the body. A "[n]" step
     * takes item n of an array, and a name step reads that member of an object. Any step that
     * finds nothing yields null.
     */
    private fun findElementBySource(body: JsonElement?, source: String?): JsonElement? =
        source
            ?.ifBlank { "" }
            ?.split(".")
            ?.fold(body) { element, attribute ->
                when {
                    // matches() needs the whole step to match. For "[1]", dropping the brackets
                    // leaves "1".
                    attribute.matches(Regex("^\\[\\d+]")) -> element?.takeIf { it.isJsonArray }
                        ?.asJsonArray
                        ?.toList()
                        ?.getOrNull(attribute.drop(1).dropLast(1).toInt())

                    else -> element?.takeIf { it.isJsonNull.not() }?.asJsonObject?.get(attribute)
                }
            }

    private fun resolveReplacementElement(
        flox: Flox,
        replacementData: ReplacementData
    ): JsonElement? {
        val gson = flox.analyticsInfo.gson
        // A brick's current value takes priority over the fallback. Either one is turned into a
        // JsonElement by serializing it and parsing it back.
        val value = replacementData.brickId
            ?.let { flox.getBrickValue(it) }
            ?: replacementData.fallback
        return value?.let { gson.fromJson(gson.toJson(it), JsonElement::class.java) }
    }

    /**
     * Returns JSON text. For example, the string Ana becomes "\"Ana\"" and true becomes "true".
     */
    private fun serializeElement(flox: Flox, element: JsonElement, mapper: ReplaceData?): String? {
        val gson = flox.analyticsInfo.gson
        val mappedElement = when {
            element.isJsonArray -> {
                // The mapper is applied to each item separately, and the resulting list is
                // serialized back as a JSON array.
                element.asJsonArray.map { it.applyMapper(flox, mapper) }
            }

            element.isJsonPrimitive -> {
                val primitiveJson = when {
                    // Strings are quoted again so the text parses as a JSON string rather than as
                    // a bare token.
                    element.asJsonPrimitive.isString -> gson.toJson(element.asString)
                    element.asJsonPrimitive.isBoolean -> element.asBoolean.toString()
                    element.asJsonPrimitive.isNumber -> element.asNumber.toString()
                    else -> null
                }
                gson.fromJson(primitiveJson, JsonElement::class.java).applyMapper(flox, mapper)
            }

            else -> {
                gson.fromJson(gson.toJson(element), JsonElement::class.java).applyMapper(flox, mapper)
            }
        }

        return mappedElement?.let { gson.toJson(it) }
    }

    /**
     * Running the mapper as a template with this element as its body makes the mapper's paths
     * relative to the element.
     */
    private fun JsonElement.applyMapper(flox: Flox, mapper: ReplaceData?): JsonElement? {
        mapper ?: return this
        val replaced: String? = applyReplacements(flox, mapper, this)
        return replaced?.let { flox.analyticsInfo.gson.fromJson(it, JsonElement::class.java) }
    }

    // A quoted placeholder takes the raw value ("null" when empty); an unquoted one takes it without quotes
    private fun String.replacePlaceholder(key: String, value: String): String =
        replace("\"{$key}\"", if (value == "") "null" else value)
            .replace("{$key}", value.replace("\"", ""))
}
