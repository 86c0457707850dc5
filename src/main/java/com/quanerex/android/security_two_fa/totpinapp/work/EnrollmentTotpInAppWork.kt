/*
 * Runs a background enrollment job and turns its outcome into a WorkManager result. The worker
 * first requires a user id and a group id, then collects the enroll process flow on the IO
 * dispatcher. The enroll process calls trackAction with a transaction id, which installs a shared
 * tracker in the companion object. The catch and collect handlers then send an error or success
 * event to whichever tracker is current at that moment.
 */
package com.quanerex.android.security_two_fa.totpinapp.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError
import totp.flow.UserAgentProvider
import enrollment.tracking.EnrollmentMassiveEndTrack
import enrollment.tracking.EnrollmentTrackSender
import enrollment.tracking.MassiveEnrollmentTrack
import errors.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class EnrollmentTotpInAppWork(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    private val enrollProcess: EnrollProcess = EnrollProcess.newInstance(applicationContext)
    private val userAgentProvider = UserAgentProvider(applicationContext)
    /**
     * Read once at construction; a null value makes doWork return failure before any enrollment
     * starts.
     */
    private val groupId: String? = GroupIdProvider.getGroupId(applicationContext)

    // Starts a new tracker once the enrollment transaction id is known
    private val trackAction: suspend (String) -> Unit = { transactionId: String ->
        EnrollmentTracker.startTracking(transactionId, groupId!!)
        EnrollmentTracker.getCurrentTracker()?.trackStart()
    }

    override suspend fun doWork(): Result {
        // Starts as failure, so a flow that completes without emitting still yields failure.
        var result: Result = Result.failure()

        if (AuthenticationFacade.getUserId() == null || groupId == null) {
            return Result.failure()
        }

        withContext(Dispatchers.IO) {
            enrollProcess.massiveEnrollment(
                userId = AuthenticationFacade.getUserId()!!,
                groupId = groupId,
                osName = userAgentProvider.getDeviceName(),
                userAgent = userAgentProvider.getUserAgent(),
                siteId = AuthenticationFacade.getSiteId()!!,
                block = trackAction
            ).catch { e ->
                EnrollmentTracker.getCurrentTracker()?.trackError(ErrorMapper.map(e)?.code)
                // Catching here keeps the exception from leaving doWork, so the worker reports
                // failure instead of throwing. If the flow fails after it has emitted, this
                // overwrites an earlier success.
                result = Result.failure()
            }.collect { code: TransactionCode ->
                EnrollmentTracker.getCurrentTracker()?.trackSuccess(code.enrollmentId)
                // Any emitted code marks the run successful, unless a later error resets it.
                result = Result.success()
            }
        }
        return result
    }

    /**
     * Ties every event to one transaction id and group id, and always uses the same fixed client
     * id.
     */
    class EnrollmentTracker private constructor(
        private val transactionId: String,
        private val groupId: String
    ) {

        private val tracker = EnrollmentTrackSender()

        fun trackError(errorCode : Int?) {
            // A null code, as when the mapper finds no mapping, is still passed to
            // TypeOfError.fromCode.
            tracker.toTrackBuilder(EnrollmentMassiveEndTrack.Error(transactionId, groupId, clientId = "massive_enrollment", typeOfError = TypeOfError.fromCode(errorCode))).send()
        }

        fun trackStart() {
            tracker.toTrackBuilder(MassiveEnrollmentTrack(transactionId, groupId, clientId = "massive_enrollment")).send()
        }

        fun trackSuccess(enrollmentId: String) {
            tracker.toTrackBuilder(EnrollmentMassiveEndTrack.Success(transactionId, groupId, clientId = "massive_enrollment", enrollmentId = enrollmentId)).send()
        }

        companion object {
            /**
             * Static, so one tracker is shared by all worker runs in the process. startTracking
             * replaces it, and nothing here clears it.
             */
            private var currentTracker: EnrollmentTracker? = null
            fun getCurrentTracker(): EnrollmentTracker? {
                return currentTracker
            }

            fun startTracking(transactionId: String, groupId: String) {
                setCurrentTracker(EnrollmentTracker(transactionId, groupId))
            }

            fun setCurrentTracker(tracker: EnrollmentTracker?) {
                currentTracker = tracker
            }
        }
    }
}
