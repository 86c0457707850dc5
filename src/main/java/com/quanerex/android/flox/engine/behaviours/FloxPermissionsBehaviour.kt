/*
 * Sends permission results to the flox listener for the request code, then clears the flox's
 * stored listener. Nothing happens without an activity or without a flox for floxId.
 */
package com.quanerex.android.flox.engine.behaviours

import flox.support.DefaultFloxProvider
import flox.support.FloxProvider

import behaviours.ActivityBehaviour

class FloxPermissionsBehaviour(
    private val floxInstantiable: FloxSource,
    private val tempFloxInstanceProvider: FloxProvider = DefaultFloxProvider()
) : ActivityBehaviour() {

    /**
     * Same as the primary constructor's default provider.
     */
    constructor(floxInstantiable: FloxSource) : this(floxInstantiable, DefaultFloxProvider())

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        activity?.let { activity ->
            tempFloxInstanceProvider.getFlox(floxInstantiable.floxId.orEmpty(), activity)
                ?.let {
                    it.getPermissionsListener(requestCode)
                        .onPermissionsResult(permissions, grantResults)
                    // Cleared only after the listener has received the result.
                    it.clearPermissionsListener()
                }
        }
    }
}
