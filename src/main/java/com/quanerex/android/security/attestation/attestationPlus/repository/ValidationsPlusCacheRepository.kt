/*
 * Reads and writes the latest Validations through a ValidationsHolder without checking its exp, so
 * callers decide whether a cached result is still valid.
 */
package com.quanerex.android.security.attestation.attestationPlus.repository

import com.quanerex.android.security.attestation.attestationPlus.model.Validations
import root.detection.ValidationsHolder

internal class ValidationsPlusCacheRepository(
    private val validationsPlusCacheDataSource: ValidationsHolder
) {

    fun getValidations(): Validations? =
        validationsPlusCacheDataSource.validations

    fun saveValidations(validationsPlus: Validations) {
        // Overwrites whatever the holder stored before.
        validationsPlusCacheDataSource.validations = validationsPlus
    }
}
