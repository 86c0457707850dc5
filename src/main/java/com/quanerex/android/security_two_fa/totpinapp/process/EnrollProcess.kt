/*
 * Enrolls a device for in-app TOTP codes through cold flows that do nothing until collected. Each
 * enrollment path pings a service to record the server time from its response headers, then
 * creates an enrollment for a Transaction describing the device. It hands that enrollment to
 * complete, which stores the seed, generates a verification code and confirms it with the server.
 * enrollmentOnScan and massiveEnrollment first obtain a transaction id, pass it to the caller's
 * block, and then chain into afterLogin; fallback only asks the server to abort an enrollment.
 */
package com.quanerex.android.security_two_fa.totpinapp.process

import android.content.Context
import app.twofa.api.ApiService
import app.twofa.api.bearerToken
import app.twofa.api.PingApi
import app.twofa.api.TotpEnrollmentApi
import app.twofa.api.getServerTime
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security_two_fa.totpinapp.CodeProvider
import com.quanerex.android.security_two_fa.totpinapp.core.TimeManager
import com.quanerex.android.security_two_fa.totpinapp.model.Device
import com.quanerex.android.security_two_fa.totpinapp.model.Enrollment
import com.quanerex.android.security_two_fa.totpinapp.model.ReauthenticationId
import com.quanerex.android.security_two_fa.totpinapp.model.Transaction
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionId
import com.quanerex.android.security_two_fa.totpinapp.security.KeyCustomManager
import app.device.AndroidIdProvider2
import app.device.DeviceIdProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class EnrollProcess(
    private val enrollmentService: TotpEnrollmentApi,
    private val mercadoLibreService: PingApi,
    private val codeProvider: CodeProvider,
    private val keyCustomManager: KeyCustomManager,
    private val timeManager: TimeManager,
    private val deviceIdProvider: DeviceIdProvider,
    private val androidIdProvider: AndroidIdProvider2
) {

    companion object {
        /**
         * Each call builds a new EnrollProcess wired to the default API services and to providers
         * created from the given Context.
         */
        val newInstance: (Context) -> EnrollProcess = {
            EnrollProcess(
                ApiService.MainApi().totpApi,
                ApiService.WwwApi().pingApi,
                CodeProvider.newInstance(it),
                KeyCustomManager.newInstance(),
                TimeManager.newInstance(it),
                deviceIdProvider = DeviceIdProvider(it),
                androidIdProvider = AndroidIdProvider2(it)
            )
        }
    }

    /**
     * Stores the enrollment secret for userId, builds a code from it and sends that code back to
     * the server. If any of these steps throws, the stored seed is removed.
     */
    private fun complete(
        enrollment: Enrollment,
        userId: String,
        userAgent: String,
        siteId: String,
        transactionId: String
    ): Flow<TransactionCode> = flow {
        // Runs before code generation, so the catch below has a stored seed to delete if
        // generation or the update call fails.
        keyCustomManager.storeSeed(userId, enrollment.secret)
        // The enrollment id is passed as both enrollmentId and subject.
        val generatedCode = codeProvider.generateTransactionCode(
            transactionId = transactionId,
            enrollmentId = enrollment.enrollmentId,
            subject = enrollment.enrollmentId,
            userId = userId
        )
        val code = enrollmentService.updateEnrollment(
            userAgent = userAgent,
            verificationCode = generatedCode,
            enrollmentId = enrollment.enrollmentId,
            siteId = siteId
        )
        // Sets the id on the returned object so collectors always get the id of the enrollment
        // just completed, whatever the update response carried.
        code.enrollmentId = enrollment.enrollmentId
        emit(code)
    }.catch {
        // catch sees only upstream failures, from the three steps above; rethrowing still delivers
        // the error to the collector after the cleanup.
        keyCustomManager.deleteSeed(userId)
        throw it
    }

    /**
     * Device ids are read on every call; reauthenticationId stays null unless a reauth result
     * supplies one.
     */
    private fun createTransaction(
        transactionId: String,
        groupId: String,
        osName: String,
        enableAsFactor: Boolean,
        reauthenticationId: String? = null
    ) =
        Transaction(
            transactionId,
            reauthenticationId,
            Device(groupId, osName, enableAsFactor, deviceIdProvider.getDeviceId(), androidIdProvider.androidId)
        )

    fun afterLogin(
        userId: String,
        transactionId: String,
        groupId: String,
        osName: String,
        userAgent: String,
        siteId: String,
        enableAsFactor: Boolean = false,
        reauthResult: ReauthResult? = null
    ): Flow<TransactionCode> = flow {
        // Records the server time before the enrollment is created and before complete generates
        // its code.
        val response = mercadoLibreService.ping()
        timeManager.setServerTime(response.headers().getServerTime())
        // Authenticated call: the reauth token and id come from reauthResult and are null when no
        // reauth happened.
        val enrollment = enrollmentService.createEnrollment(
            accessToken = bearerToken(),
            userAgent = userAgent,
            reauthToken = reauthResult?.reauthToken,
            body = createTransaction(
                transactionId,
                groupId,
                osName,
                enableAsFactor,
                reauthResult?.reauthId
            ),
            siteId = siteId
        )
        // Emits exactly once, so flatMapLatest below simply runs complete after this block and
        // never cancels an earlier inner flow.
        emit(enrollment)
    }.flatMapLatest { enrollment ->
        this.complete(enrollment, userId, userAgent, siteId, transactionId)
    }

    fun beforeLogin(
        userId: String,
        transactionId: String,
        groupId: String,
        osName: String,
        userAgent: String,
        siteId: String,
        enableAsFactor: Boolean = false
    ): Flow<TransactionCode> = flow {
        // Same time sync as afterLogin, taken before the anonymous enrollment.
        val response = mercadoLibreService.ping()
        timeManager.setServerTime(response.headers().getServerTime())
        val transaction =
            createTransaction(transactionId, groupId, osName, enableAsFactor)
        // Sends no access token and no reauth data; the transaction always carries a null
        // reauthentication id.
        val enrollment = enrollmentService.createEnrollmentAnonymous(
            userAgent = userAgent,
            body = transaction,
            siteId = siteId
        )
        emit(enrollment)
    }.flatMapLatest { enrollment ->
        complete(enrollment, userId, userAgent, siteId, transactionId)
    }

    /**
     * Requests a transaction id for a scanned enrollment, hands it to [block]
     * and then continues with [afterLogin] using that transaction id.
     */
    fun enrollmentOnScan(
        userId: String,
        groupId: String,
        osName: String,
        userAgent: String,
        siteId: String,
        enableAsFactor: Boolean,
        reauthResult: ReauthResult?,
        block: suspend (String) -> Unit
    ): Flow<TransactionCode> = flow {
        // Sends the reauth id wrapped in ReauthenticationId, or null when reauthResult or its id
        // is absent.
        val transactionId = enrollmentService.confirmOnScan(
            bearerToken(),
            userAgent,
            reauthResult?.reauthToken,
            reauthResult?.reauthId?.let { ReauthenticationId(it) }
        )
        // The caller receives the transaction id before enrollment continues; an exception thrown
        // by block ends the flow before afterLogin runs.
        block(transactionId.transactionId)
        emit(transactionId)
    }.flatMapLatest { transactionId ->
        afterLogin(
            userId,
            transactionId.transactionId,
            groupId,
            osName,
            userAgent,
            siteId,
            enableAsFactor,
            reauthResult
        )
    }

    /**
     * Same shape as enrollmentOnScan, but the transaction id comes from startEnrollment, and
     * afterLogin runs with enableAsFactor false and no reauth data.
     */
    fun massiveEnrollment(
        userId: String,
        groupId: String,
        osName: String,
        userAgent: String,
        siteId: String,
        block: suspend (String) -> Unit
    ): Flow<TransactionCode> = flow {
        val transactionId =
            enrollmentService.startEnrollment(bearerToken(), userAgent)
        block(transactionId.transactionId)
        emit(transactionId)
    }.flatMapLatest { transactionId ->
        afterLogin(userId, transactionId.transactionId, groupId, osName, userAgent, siteId)
    }

    /**
     * Only reports the server's abort response.
     */
    fun fallback(transactionId: String, deviceId: String): Flow<TransactionCode> = flow {
        val response = enrollmentService.abortEnrollment(transactionId, deviceId)
        emit(response)
    }

}
