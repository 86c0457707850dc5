package flox.deeplink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.FloxTransition
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.deeplink.DeeplinkEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import navigation.IntentOptions

/**
 * Realiza navegación mediante deeplink. Maneja modo de primera carga, apertura de [android.content.Intent]
 * y transiciones/animaciones.
 *
 * Manejo de errores:
 * - [IllegalArgumentException] al abrir con opciones de transición: se captura, se registra un
 *   [TrackableException] con metadata, y se continúa abriendo el [android.content.Intent] sin animación.
 * - [ActivityNotFoundException] al abrir el [android.content.Intent]: se captura y se registra un
 *   [TrackableException] con metadata; no se relanza.
 *
 * Si la URL del evento está vacía no se navega ni se notifica al callback.
 */
class FloxDeeplinkPerformer : EventPerformer<DeeplinkEventData> {

    /**
     * Null event data skips navigation but still completes the callback. An empty URL returns
     * before both.
     */
    override fun perform(
        flox: Flox,
        event: FloxEvent<DeeplinkEventData>,
        callback: PerformerCallback?,
    ) {
        val eventData = event.data
        if (eventData != null) {
            // Returning here means onComplete is never called for this event.
            if (TextUtils.isEmpty(eventData.url)) {
                return
            }
            val floxRenderMode = determineRenderMode(flox, eventData)
            openIntent(flox, event = event, eventData = eventData, renderMode = floxRenderMode)
            // Cleared only after openIntent, so both determineRenderMode and openIntent still see
            // the first-load state.
            flox.setFirstLoad(false)
        }
        if (callback != null) {
            callback.onComplete()
        }
    }

    /**
     * On the first load, a "push" mode is swapped for flox.firstAnimationScreenType; any other
     * mode, including null, passes through. Example: first load with "push" gives the screen type,
     * and later loads give "push".
     */
    private fun determineRenderMode(flox: Flox, deeplinkEventData: DeeplinkEventData): String? {
        return if (flox.isFirstLoad && FLOX_PUSH_ANIMATION == deeplinkEventData.mode) {
            flox.firstAnimationScreenType
        } else {
            deeplinkEventData.mode
        }
    }

    private fun openIntent(
        flox: Flox,
        event: FloxEvent<DeeplinkEventData>,
        eventData: DeeplinkEventData,
        renderMode: String?,
    ) {
        val context = flox.getContext()
        if (context != null) {
            val intent: Intent
            val renderModeValid = !TextUtils.isEmpty(renderMode)

            intent = flox.getTrackerFor(context).createIntent(
                Uri.parse(eventData.url), IntentOptions.Builder()
                    .renderMode(renderMode)
                    .external(eventData.isExternal)
                    .build()
            )
            // On the first load, or with a null or empty render mode, the Intent starts without
            // transition options. Only ActivityNotFoundException is caught on this path.
            if (flox.isFirstLoad || !renderModeValid) {
                try {
                    context.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    CrashTracker.logExceptionWithMetadata(
                        buildFloxMetadata(
                            flox = flox,
                            event = event,
                            eventData = eventData,
                            renderMode = renderMode,
                            bundleIsEmpty = false,
                            bundleIsNull = true,
                        ),
                        TrackableException(
                            "Flox DeeplinkEventPerformer no Activity found to handle Intent",
                            exception,
                        ),
                    )
                }
            } else {
                try {
                    val options =
                        FloxTransition.makeOpenOptions(renderMode, context)
                    context.startActivity(intent, options)
                } catch (exception: IllegalArgumentException) {
                    // Recuperable: si falla la animación continuamos sin animación.
                    val trackableException: TrackableException = TrackableException(
                        "Flox DeeplinkEventPerformer couldn't show animation",
                        exception,
                    )
                    // Options are rebuilt only to report whether the bundle is empty. bundleIsNull
                    // is always reported as false in both handlers of this branch.
                    val bundleIsEmpty = runCatching {
                        FloxTransition.makeOpenOptions(renderMode, context).isEmpty
                    }.getOrDefault(false)
                    CrashTracker.logExceptionWithMetadata(
                        buildFloxMetadata(
                            flox = flox,
                            event = event,
                            eventData = eventData,
                            renderMode = renderMode,
                            bundleIsEmpty = bundleIsEmpty,
                            bundleIsNull = false,
                        ),
                        trackableException,
                    )
                    // Retry without options so navigation still happens when the animation cannot
                    // be built.
                    context.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // Sin Activity que maneje el Intent: se registra el error y no se relanza.
                    val trackableException: TrackableException = TrackableException(
                        "Flox DeeplinkEventPerformer no Activity found to handle Intent",
                        exception,
                    )
                    // No retry here: without a handling Activity, the failure is only logged.
                    val bundle = FloxTransition.makeOpenOptions(renderMode, context)
                    val bundleIsEmpty = bundle.isEmpty
                    CrashTracker.logExceptionWithMetadata(
                        buildFloxMetadata(
                            flox = flox,
                            event = event,
                            eventData = eventData,
                            renderMode = renderMode,
                            bundleIsEmpty = bundleIsEmpty,
                            bundleIsNull = false,
                        ),
                        trackableException,
                    )
                }
            }
        }
    }

    /**
     * Metadata attached to the crash report. Event data and event tracking are serialized with
     * Gson, and values such as renderMode may be null.
     */
    private fun buildFloxMetadata(
        flox: Flox,
        event: FloxEvent<DeeplinkEventData>,
        eventData: DeeplinkEventData,
        renderMode: String?,
        bundleIsEmpty: Boolean,
        bundleIsNull: Boolean,
    ): Map<String, Any?> {
        return mapOf(
            "renderMode" to renderMode,
            "bundleIsEmpty?" to bundleIsEmpty,
            "bundleIsNull?" to bundleIsNull,
            "floxModule" to flox.getModuleName(),
            "floxBaseUrl" to flox.getBaseUrl(),
            "floxCrashContext" to flox.getCrashContext(),
            "floxTrackModule" to flox.getTrackModule(),
            "deeklinkEventData" to Gson().toJson(eventData),
            "deeklinkEventId" to event.id,
            "deeklinkEventType" to event.type,
            "deeklinkEventTracking" to Gson().toJson(event.tracking)
        )
    }

    companion object {
        private const val FLOX_PUSH_ANIMATION = "push"
    }
}
