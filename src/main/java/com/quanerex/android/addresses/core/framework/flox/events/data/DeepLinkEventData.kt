/*
 * Applies an activity result to Flox. The result code picks result bricks and events as a pair:
 * RESULT_OK gives the successful ones and RESULT_CANCELED gives the canceled ones. Each selected
 * brick copies an Intent extra into a hidden brick's value, and the bricks are registered before
 * the events are sent.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import android.app.Activity
import android.content.Intent
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.HiddenBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import flox.extensions.sendEvents
import registration.BrickRegistrations
import java.io.Serializable

abstract class DeepLinkEventData : Serializable {

    abstract val resultBricks: ResultBricks
    abstract val onSuccess: List<FloxEvent<*>>?
    abstract val onCanceled: List<FloxEvent<*>>?

    private fun selectResultBricks(code: Int): List<DeepLinkResultBrick> =
        when (code) {
            // Any other code, such as a custom result, selects no bricks here and no events in
            // selectEvents.
            Activity.RESULT_OK -> resultBricks.successful
            Activity.RESULT_CANCELED -> resultBricks.canceled
            else -> emptyList()
        }

    private fun selectEvents(code: Int): List<FloxEvent<*>>? =
        when (code) {
            Activity.RESULT_OK -> onSuccess
            Activity.RESULT_CANCELED -> onCanceled
            else -> null
        }

    fun onActivityResult(flox: Flox, resultCode: Int, data: Intent?) {
        flox.registerBricks(selectResultBricks(resultCode).map {
            // A string extra holds JSON and is parsed before it is stored in the brick
            val result = data?.getSerializableExtra(it.replaceProperty).let { extra ->
                if (extra is String) flox.analyticsInfo.gson.fromJson(extra, Any::class.java) else extra
            }
            // Rebuilds the brick under its brickId, keyed by the first key registered for
            // HiddenBrickBuilder. If the existing brick is missing or is not HiddenBrickData, the
            // data passed is null.
            FloxBrick.FloxBrickBuilder<HiddenBrickData>()
                .withData(
                    (flox.getBrick(it.brickId)?.data as? HiddenBrickData)?.copy(value = result)
                )
                .build(
                    it.brickId,
                    BrickRegistrations[HiddenBrickBuilder::class].keys.first()
                )
        })

        selectEvents(resultCode)?.sendEvents(flox)
    }
}
