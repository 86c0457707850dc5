/*
 * Runs four device checks at the same time on the given dispatcher. It wraps each raw result in
 * its own ValidationResult type and bundles them into a Validations that expires 30 minutes after
 * creation. Each async block writes only its own local variable, so the coroutines share no
 * mutable state. The awaitAll inside withContext ensures every write has finished before the
 * result is built.
 */
package com.quanerex.android.security.attestation.attestationPlus.repository

import android.content.Context
import com.quanerex.android.security.attestation.attestationPlus.dataSource.FileContentValidationDataSource
import com.quanerex.android.security.attestation.attestationPlus.model.ValidationResult
import com.quanerex.android.security.attestation.attestationPlus.model.Validations
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import root.detection.BuildPropertyChecker
import root.detection.EnvironmentChecker
import root.detection.RootBinaryChecker

internal class ValidationRepositoryImpl(
    private val systemPropertiesDatasource: BuildPropertyChecker,
    private val environmentVariablesDatasource: EnvironmentChecker,
    private val fileContentValidationDatasource: FileContentValidationDataSource,
    private val fileExistValidationDatasource: RootBinaryChecker
) {

    /**
     * If any check throws, awaitAll fails and withContext cancels the other checks. The exception
     * then reaches the caller, and no Validations is returned.
     */
    suspend fun validateAttestation(context: Context, coroutineDispatcher: CoroutineDispatcher): Validations {
        // These are all set once withContext returns normally; they start as null only because the
        // async blocks assign them later.
        var systemProperties: ValidationResult.SystemPropertiesValidation? = null
        var environmentVariables: ValidationResult.EnvironmentVariablesValidation? = null
        var fileContentValidation: ValidationResult.FileListValidation? = null
        var fileExistValidation: ValidationResult.FileListValidation? = null

        // All checks run concurrently; each one stores its own result
        withContext(coroutineDispatcher) {
            val deferredSystemProperties = async {
                systemProperties = ValidationResult.SystemPropertiesValidation(
                    systemPropertiesDatasource.checkProperties()
                )
            }
            val deferredEnvironmentVariables = async {
                environmentVariables = ValidationResult.EnvironmentVariablesValidation(
                    environmentVariablesDatasource.checkEnvironment()
                )
            }
            val deferredFileContentValidation = async {
                fileContentValidation = ValidationResult.FileListValidation(
                    fileContentValidationDatasource.collectSuspiciousEntries()
                )
            }
            val deferredFileExistValidation = async {
                // Both file checks produce the same FileListValidation type, so only the
                // Validations field they go into tells them apart.
                fileExistValidation = ValidationResult.FileListValidation(
                    fileExistValidationDatasource.checkBinaries()
                )
            }

            awaitAll(
                deferredSystemProperties,
                deferredEnvironmentVariables,
                deferredFileContentValidation,
                deferredFileExistValidation
            )
        }

        // The exp value is absolute epoch milliseconds. Adding 60,000 × 30 = 1,800,000 ms to a
        // current time of 1,000,000 gives 2,800,000.
        return Validations(
            systemProperties = systemProperties,
            environmentVariables = environmentVariables,
            fileContentValidation = fileContentValidation,
            fileExistValidation = fileExistValidation,
            exp = Date().time + MILLISECONDS_MULTIPLIER * MINUTES_VALID_VALIDATION
        )
    }

    companion object {
        private const val MILLISECONDS_MULTIPLIER = 60_000L
        private const val MINUTES_VALID_VALIDATION = 30L
    }
}
