/*
 * Opens a deep link for a result on behalf of a flox flow and passes that result back to the flow.
 * Callers go through start, which puts the flox id and the serializable event data into the
 * extras. onCreate reads both back and throws if either is missing. On a fresh launch it builds
 * the target intent from the event data's url, mode and external flag. When a result comes back
 * under the request code, the activity finishes and gives the result code and intent to the event
 * data, along with the flox that FloxCache holds under the stored id.
 */
package com.quanerex.android.addresses.core.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import behaviours.BehaviourRegistry
import com.quanerex.android.addresses.core.framework.flox.events.data.DeepLinkForResultEventData
import com.quanerex.android.addresses.core.framework.flox.tracking.DontTrackDrasavelConfiguration
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import navigation.IntentOptions
import navigation.FloxNavigationHelper

/**
 * Deep Link Landing.
 * Wait for the deep link result and resume the flox flow.
 */
internal class DeepLinkForResultActivity : AbstractActivity() {

    private lateinit var data: DeepLinkForResultEventData
    private lateinit var floxId: String

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // Both behaviours are looked up with a safe call, so the tracking info and the
        // configuration are set only when the registry holds them.
        behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)?.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
        behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)
            ?.setConfiguration(DontTrackDrasavelConfiguration)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results under any other request code go only to the superclass.
        if (REQUEST_CODE == requestCode) {
            finish()
            // If FloxCache no longer holds a flox under the id, the result is dropped, but the
            // activity still finishes.
            FloxCache.getFlox(floxId)?.let { flox ->
                data.onActivityResult(flox, resultCode, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        floxId = intent.extras?.getString(FLOX_ID_EXTRA)
            ?: throw IllegalArgumentException("Please start the activity with the start function.")
        data = intent.extras?.getSerializable(DATA_EXTRA) as? DeepLinkForResultEventData
            ?: throw IllegalArgumentException("Please start the activity with the start function.")
        // A non-null saved state means the activity is being recreated after the target was
        // already launched, so launching again here would open it a second time.
        if (savedInstanceState == null) {
            val options = IntentOptions.Builder()
                .renderMode(data.mode)
                .external(data.isExternal)
                .build()
            val navigationHelper = FloxNavigationHelper()
            navigationHelper.setContext(baseContext)
            val intent = navigationHelper.createIntent(Uri.parse(data.url), options)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    companion object {

        private const val REQUEST_CODE = 9001

        private const val FLOX_ID_EXTRA = "FLOX_ID_EXTRA"

        private const val DATA_EXTRA = "DATA_EXTRA"

        /**
         * It starts a new activity passing flox id and event data.
         */
        fun start(context: Context, floxId: String, data: DeepLinkForResultEventData) {
            val intent = Intent(context, DeepLinkForResultActivity::class.java).apply {
                putExtra(FLOX_ID_EXTRA, floxId)
                putExtra(DATA_EXTRA, data)
            }
            context.startActivity(intent)
        }
    }
}
