/*
 * Produces signed verification codes with HmacSigner from a per-user secret key, the server time
 * and a group id, and sends a tracking event for each code. generateInAppCode goes through
 * buildCode with verification type 0, the logged-in user and a challenge id.
 * generateTransactionCode repeats the same steps inline with type 1, a given user and an
 * enrollment id. In both paths the server time is read once and shared by the track event and the
 * signature, and the track is sent before signing.
 */
package com.quanerex.android.security_two_fa.totpinapp

import android.content.Context
import totp.tracking.CodeTrackBuilder
import totp.tracking.CodeTrack
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.security_two_fa.totpinapp.core.TimeManager
import com.quanerex.android.security_two_fa.totpinapp.security.KeyCustomManager
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.OperationCodeTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfCodeTrack
import app.security.signing.HmacSigner

class CodeProvider(
    private val keyCustomManager: KeyCustomManager,
    private val timeManager: TimeManager,
    private val groupIdProvider: GroupIdProvider,
    private val trackBuilder: BaseTrackBuilder<CodeTrack, CodeTrackBuilder> = CodeTrackBuilder()
) {

    companion object {
        /**
         * Factory for callers that only have a Context; the track builder falls back to a new
         * CodeTrackBuilder.
         */
        val newInstance: (Context) -> CodeProvider = { context ->
            CodeProvider(
                KeyCustomManager.newInstance(),
                TimeManager.newInstance(context),
                GroupIdProvider.newInstance(context)
            )
        }
    }

    fun generateInAppCode(
        subject: String,
        contextData: Any?,
        challengeId: String
    ): String {
        // The !! throws NullPointerException when no user id is available, before any key or track
        // work starts.
        val userId = AuthenticationFacade.getUserId()!!
        return buildCode(
            vendorId = subject,
            userId = userId,
            context = contextData,
            totpType = 0,
            operation = 0,
            source = "totp_in_app",
            challengeId = challengeId
        )
    }

    fun generateTransactionCode(
        transactionId: String,
        enrollmentId: String,
        subject: String,
        userId: String,
        contextData: Any? = null
    ): String {
        val hmacSigner = HmacSigner()
        val key = keyCustomManager.getSecretKey(userId)
        val codeTime = timeManager.getServerTime()
        // sendTrack fetches the group id again instead of receiving this value. Integer halving in
        // the call below drops the middle character of an odd-length id, so a seven-character id
        // keeps three.
        val userGroupId = groupIdProvider.getOrCreateGroupId()

        // only the first half of the transaction id is tracked
        sendTrack(
            vendorId = subject,
            totpType = 1,
            operation = 1,
            timeOfCode = codeTime,
            source = "totp_in_app",
            enrollmentId = enrollmentId,
            transactionId = transactionId.take(transactionId.length / 2)
        )

        // verificationType is fixed at 1 and no challengeId is passed, unlike buildCode. A null
        // secret key throws here, after the track event has already been sent.
        return hmacSigner.sign(
            secretKey = key!!,
            subject = subject,
            groupId = userGroupId,
            platformId = "MP",
            contextData = contextData,
            timestamp = codeTime,
            verificationType = 1
        )
    }

    private fun buildCode(
        vendorId: String,
        userId: String,
        context: Any?,
        totpType: Int,
        operation: Int,
        source: String,
        challengeId: String? = null,
        shouldSendTrack: Boolean = true
    ): String {
        val hmacSigner = HmacSigner()
        val key = keyCustomManager.getSecretKey(userId)
        val codeTime = timeManager.getServerTime()
        val userGroupId = groupIdProvider.getOrCreateGroupId()

        if (shouldSendTrack) {
            sendTrack(
                vendorId = vendorId,
                totpType = totpType,
                operation = operation,
                timeOfCode = codeTime,
                source = source,
                transactionId = null,
                challengeId = challengeId,
                enrollmentId = null
            )
        }

        // verificationType and the track's type both come from totpType, so they always agree.
        return hmacSigner.sign(
            secretKey = key!!,
            subject = vendorId,
            groupId = userGroupId,
            platformId = "MP",
            contextData = context,
            timestamp = codeTime,
            verificationType = totpType,
            challengeId = challengeId
        )
    }

    private fun sendTrack(
        vendorId: String,
        totpType: Int,
        operation: Int,
        timeOfCode: Long,
        source: String,
        transactionId: String? = null,
        challengeId: String? = null,
        enrollmentId: String? = null
    ) {
        // The track id prefers transactionId, then challengeId, then vendorId. The transaction
        // path yields the halved transaction id, and the in-app path, whose challengeId is never
        // null, yields the challenge id.
        val codeTrackData = CodeTrack(
            id = transactionId ?: challengeId ?: vendorId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            operation = OperationCodeTrack.fromOperation(operation),
            typeOfCode = TypeOfCodeTrack.fromVerificationType(totpType),
            timeOfCode = timeOfCode,
            clientId = source,
            enrollmentId = enrollmentId
        )
        trackBuilder.toTrackBuilder(codeTrackData).send()
    }
}
