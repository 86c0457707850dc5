/*
 * Configurable startup step for app attestation. configure first initializes the attestation
 * service with the configuration source. Then, if the debug detector reports a debuggable app, it
 * sends an APP tracking event to the debuggable path, tagged with the same source. The service can
 * be injected through the constructor, while the detector and tracker are obtained when the object
 * is created.
 */
package com.quanerex.android.security.attestation.configuration

import android.content.Context
import app.attestation.tracking.AttestationService
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.security.attestation.commons.DebugDetector

/**
 * Initialization of the app attestation module
 */
class AttestationConfiguration(
    private val attestationService: AttestationService = AttestationService.getInstance()
) : Configurable {

    private val debugDetector: DebugDetector = DebugDetector()

    private val tracker: Drasavel = Drasavel.getInstance()

    private fun reportDebuggable() {
        if (debugDetector.isDebuggable()) {
            tracker
                .newBuilder(TrackType.APP, "/auth/attestation/configuration/debuggable")
                .withData(SOURCE_LABEL, SOURCE_CONFIGURATION)
                .send()
        }
    }

    override fun getPriority() = 2

    override fun configure(context: Context) {
        attestationService.initialize(context, SOURCE_CONFIGURATION)
        reportDebuggable()
    }

    companion object {
        private const val SOURCE_LABEL = "source"
        /**
         * The same string is passed as the initialize source and sent as the tracked source value,
         * which keeps the two aligned.
         */
        private const val SOURCE_CONFIGURATION = "configuration"
    }
}
