/*
 * Gives enrollment code one entry point that splits its work between two sources: the generated
 * and pending flags go to the local data source, and public-key fetch, save and update go to the
 * remote contract. Nothing is cached or transformed here, so each result, including a null flag,
 * comes straight from the source it is forwarded to.
 */
package com.quanerex.android.authentication_enrollment.data.repository

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentGetPublicKeyResponse
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.source.EnrollmentLocalDataSource
import enrollment.EnrollmentRepositoryContract
import retrofit2.Response

class EnrollmentRepository(
    private val remoteDataSource: EnrollmentRepositoryContract,
    private val localDataSource: EnrollmentLocalDataSource,
) {

    /**
     * Clears pending before generated; if clearing pending throws, the exception propagates and
     * the generated flag is left as it was.
     */
    fun clearEnrollmentData() {
        clearPendingFlag()
        clearGeneratedFlag()
    }

    private fun clearGeneratedFlag() {
        localDataSource.clearGeneratedFlag()
    }

    fun clearPendingFlag() {
        localDataSource.clearPendingFlag()
    }

    /**
     * Null means nothing is cached or stored, or the stored value could not be read.
     */
    fun isGenerated(): Boolean? = localDataSource.isGenerated()

    fun isPending(): Boolean? = localDataSource.isPending()

    suspend fun getPublicKey(): EnrollmentGetPublicKeyResponse = remoteDataSource.getPublicKey()

    fun setGenerated(isGenerated: Boolean) {
        localDataSource.setGenerated(isGenerated)
    }

    fun setPending(isPending: Boolean) {
        localDataSource.setPending(isPending)
    }

    /**
     * Forwards to the contract's savePublicKey; the empty-bodied Response is returned unchecked,
     * so callers must inspect its status themselves.
     */
    suspend fun sendEnrollment(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String,
        sessionType: String,
        symmetricKey: String,
        enrollType: String,
        kid: String,
    ): Response<Void> =
        remoteDataSource.savePublicKey(
            enrollmentSession,
            signature,
            publicKey,
            sessionType,
            symmetricKey,
            enrollType,
            kid,
        )

    suspend fun confirmEnrollment(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String,
    ): Response<Void> =
        remoteDataSource.updatePublicKey(enrollmentSession, signature, publicKey)
}
