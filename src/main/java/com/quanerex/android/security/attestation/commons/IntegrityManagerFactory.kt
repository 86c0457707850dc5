package com.quanerex.android.security.attestation.commons

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory as PlayIntegrityManagerFactory

/**
 * Factory for creating the Play Integrity manager and the standard Play Integrity manager.
 */
class IntegrityManagerFactory {

    /**
     * Each call delegates to the factory; this class holds no state, so instances are
     * interchangeable.
     */
    fun createIntegrityManager(context: Context) = PlayIntegrityManagerFactory.create(context)

    fun createStandardIntegrityManager(context: Context) = PlayIntegrityManagerFactory.createStandard(context)
}
