/*
 * Background WorkManager job that posts an empty ShieldBody for the flow id given in its input
 * data, using the repository from UserBlockerInjector.
 */
package com.quanerex.android.user_blocker.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody
import core.UserBlockerInjector

class ZalroLioDismissWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val repo: ZalroLioRepository = UserBlockerInjector.getRepository(applicationContext)

        return try {
            // A missing flow_id key yields null, which is passed on unchanged.
            val call = repo.postShield(inputData.getString("flow_id"), ShieldBody())
            call.execute()
            if (call.isExecuted) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Throwable) {
            // Any thrown error still ends as success, so WorkManager does not retry this job.
            Result.success()
        }
    }
}
