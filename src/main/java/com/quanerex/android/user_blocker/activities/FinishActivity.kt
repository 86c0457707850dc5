/*
 * Final step of the user blocker flow, with no content of its own. It reads flags from the
 * launching intent, may schedule a background shield dismissal, may save the deeplink with an
 * expiry, and tracks a FINISH event. It then forwards to the pending redirect intent or to a
 * default deeplink, and afterwards resets the shared ZalroLioState.
 */
package com.quanerex.android.user_blocker.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.quanerex.android.user_blocker.workers.ZalroLioDismissWorker
import app.zalrolio.client.ZalroLioManager
import intents.SafeIntent
import tracking.AnalyticsTracker
import zalrolio.R

internal class FinishActivity : BaseMvvmActivity() {

    companion object {
        /**
         * Key for the flag that createIntent stores and that onCreate copies into isEnabled.
         */
        private const val EXTRA_SHOULD_BLOCK = "EXTRA_SHOULD_BLOCK"

        /**
         * @param shouldBlockLater value the user blocker state is enabled with once this activity runs
         */
        fun createIntent(context: Context, shouldBlockLater: Boolean): Intent =
            SafeIntent(context).setClass(context, FinishActivity::class.java)
                .apply {
                    putExtra(EXTRA_SHOULD_BLOCK, shouldBlockLater)
                    // NO_HISTORY keeps this activity off the back stack once the user leaves it.
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                }
    }

    /**
     * A value of 0 makes the base skip content inflation, because this activity only forwards.
     */
    override val contentLayoutId: Int
        get() = 0

    override val screenName: String?
        get() = null

    override fun onRetry() {
        // no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent.data
        // Defaults to false when the data uri or the parameter is absent; for example,
        // ...?dismiss=true gives true.
        val shouldDismissShield = uri?.getBooleanQueryParameter("dismiss", false) ?: false
        // The delay comes from a nested bundle and must be a Long or absent, and a null value
        // disables saving the deeplink.
        val duration =
            intent.getBundleExtra("extra_bundle_linkable")?.get("extra_expiration_delay") as Long?
        val redirectIntent = ZalroLioState.getOrCreate().run {
            this.redirectIntent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            } ?: SafeIntent(this@FinishActivity, Uri.parse(getString(R.string.user_blocker_default_deeplink)))
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        }
        // Holds an empty string when the redirect has no data uri, and the same value is both
        // tracked and saved.
        val deeplink = redirectIntent.data?.toString().orEmpty()

        enqueueDismissWorker(shouldDismissShield)
        saveDeeplinkState(deeplink, duration)

        // The duration is tracked as "0" when no delay was received.
        AnalyticsTracker.getInstance().trackEvent(
            "FINISH",
            null,
            mapOf(
                "deeplink" to deeplink,
                "dismiss_shield" to shouldDismissShield.toString(),
                "duration" to (duration ?: 0).toString()
            )
        )

        // Zero transition animations make the forward show no animation.
        startActivity(redirectIntent)
        overridePendingTransition(0, 0)

        // The reset runs after startActivity because redirectIntent was already captured locally,
        // and nulling it stops a later run from reusing the same redirect. isEnabled becomes false
        // when the extra is missing.
        ZalroLioState.getOrCreate().run {
            isEnabled = intent.getBooleanExtra(EXTRA_SHOULD_BLOCK, false)
            isBlocked = false
            this.redirectIntent = null
        }
    }

    /**
     * Enqueues one ZalroLioDismissWorker without constraints, passing the flow id from the nested
     * bundle, which is null if absent; nothing is enqueued when shouldDismiss is false.
     */
    private fun enqueueDismissWorker(shouldDismiss: Boolean) {
        if (shouldDismiss) {
            val params = intent.getBundleExtra("extra_bundle_linkable")
            val flowId = params?.get("flow_id") as String?
            val inputData = Data.Builder().putString("flow_id", flowId).build()
            WorkManager.getInstance().enqueue(
                OneTimeWorkRequest.Builder(ZalroLioDismissWorker::class.java)
                    .setInputData(inputData)
                    .setConstraints(Constraints.Builder().build())
                    .build()
            )
        }
    }

    private fun saveDeeplinkState(deeplink: String, expirationDelay: Long?) {
        // Save state only if requested by the deeplink and an expiration delay was received
        val dl = intent.data
        val saveState = dl?.getBooleanQueryParameter("save_state", false) ?: false
        // For example, save_state=true with a delay of 60000 stores the deeplink with that delay,
        // but save_state=true alone stores nothing.
        if (saveState && expirationDelay != null) {
            ZalroLioManager(ZalroLioPreferences.get(applicationContext))
                .saveDeeplinkWithExpiry(deeplink, expirationDelay)
        }
    }
}
