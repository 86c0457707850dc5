/*
 * Displays a congrats screen at the end of a KYC flow and then leaves it, either by returning to
 * the result screen or by passing a tracked deeplink event to handleLinkable. onCreate shows
 * loading, persists any deeplink callback into KycPreferences and asks KycCongratsViewModel for
 * congrats data. A result swaps in CongratsFragment and may start a timer that calls openFallback,
 * while an error calls openFallback at once. Actions from ActionViewModel go through handleAction,
 * and whenever skipSuccessMode is set, the exits route to returnToResult instead.
 */
package com.quanerex.android.remedy.challenges.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.challenges.fragments.CongratsFragment
import com.quanerex.android.remedy.core.activities.BaseMvvmActivity
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Congrats
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.mvvm.viewmodels.KycCongratsViewModel
import deeplink.DeepLinkIntent
import remedy.kyc.KycLocalDataSource
import app.customtabs.AccessoryEvent
import app.remedy.resources.ResourceIds
import app.remedy.resources.StringIds
import app.remedy.utils.KycPreferences
import app.remedy.viewmodel.ViewModelFactory

class CongratsActivity : BaseMvvmActivity() {
    companion object IntentFactory {
        private val TAG = CongratsActivity::class.java.simpleName
        private const val EXTRA_DEEPLINK_CALLBACK = "EXTRA_DEEPLINK_CALLBACK"
        private const val EXTRA_SET_RESULT = "EXTRA_SET_RESULT"

        /**
         * The callback travels as an extra: onCreate persists it, and handleAction matches action
         * links against it.
         */
        fun createIntent(context: Context, callback: String?): Intent {
            val intent: Intent = DeepLinkIntent(
                context, Uri.parse(context.getString(StringIds.congrats_deeplink)))
            intent.putExtra(EXTRA_DEEPLINK_CALLBACK, callback)
            return intent
        }
    }

    /**
     * Shared by showCongrats, which posts the runnable, and onDestroy, which removes it; onCreate
     * assigns both before registering any observer.
     */
    private lateinit var mRunnable: Runnable
    private lateinit var mHandler: Handler

    private lateinit var mKycCongratsViewModel: KycCongratsViewModel

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        // A fragment restored under TAG, for example after the activity is recreated, is removed
        // so that showCongrats can add a fresh one.
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            val currentFragment = getSupportFragmentManager().findFragmentByTag(TAG)
            removeFragment(currentFragment)
        }
        mHandler = Handler()
        mRunnable = Runnable { openFallback() }
        val actionViewModel =
            ViewModelProvider(this).get(
                ActionViewModel::class.java
            )
        actionViewModel.getActionLiveData().observe(this) { action -> handleAction(action) }
        val data = KycPreferences.from(this).kycData

        // Callback from Deeplink
        if (!getIntent().getStringExtra(IntentFactory.EXTRA_DEEPLINK_CALLBACK).isNullOrEmpty()) {
            // The callback is written into the persisted data before the factory receives that
            // data, so both the view model and openFallback, which rereads KycPreferences, see it.
            data.callback = getIntent().getStringExtra(
                IntentFactory.EXTRA_DEEPLINK_CALLBACK)
            KycPreferences.from(this)
                .saveKycData(data)
        }

        val viewModelFactory =
            ViewModelFactory.getInstance().setKycData(data)
        mKycCongratsViewModel = ViewModelProvider(
            this, viewModelFactory)
            .get(KycCongratsViewModel::class.java)
        // The emitted value is ignored; showCongrats reads congratsLiveData.value itself.
        mKycCongratsViewModel.congratsLiveData
            .observe(this) { congrats -> showCongrats() }
        mKycCongratsViewModel.error.observe(this) { error -> openFallback() }
        // Requested only after both observers are registered.
        mKycCongratsViewModel.requestCongrats()
    }

    override fun onDestroy() {
        // Drops any pending timer so that openFallback cannot run after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    // end region
    // region BaseMvvmCongrats
    private fun handleAction(action: Action) {
        if (KycLocalDataSource.fromContext(this).skipSuccessMode
        ) {
            if (!getIntent()
                    .getStringExtra(IntentFactory.EXTRA_DEEPLINK_CALLBACK).isNullOrEmpty()
            ) {
                val link = action.link
                if (link != null &&
                    link.contains(getIntent().getStringExtra(IntentFactory.EXTRA_DEEPLINK_CALLBACK)!!)
                ) {
                    returnToResult()
                    return
                }
            }
        }
        KycLocalDataSource.fromContext(this).landingStatus = "finish"
        val actionTrackingEvent =
            AccessoryEvent.Builder(action.type, action.link).finish(true).build()
        handleLinkable(actionTrackingEvent)
    }

    private fun removeFragment(fragment: Fragment?) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    private fun showCongrats() {
        val congrats = mKycCongratsViewModel.congratsLiveData.value
        hideActionBar()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(ResourceIds.congrats_container, CongratsFragment(), TAG)
        fragmentTransaction.commit()
        showMainView()
        if (congrats != null) {
            // With timer 3000, the fallback runs after three seconds unless onDestroy removes it
            // first; zero or negative values start no timer.
            if (congrats.timer > 0) {
                mHandler.postDelayed(mRunnable, congrats.timer.toLong())
            }
        }
    }

    private fun openFallback() {
        if (KycLocalDataSource.fromContext(this).skipSuccessMode
        ) {
            returnToResult()
            return
        }
        val kycData = KycPreferences.from(this).kycData
        // The callback persisted in onCreate, or one saved earlier, becomes the deeplink target.
        val uri = Uri.parse(kycData.callback).buildUpon().build()
        KycLocalDataSource.fromContext(this).landingStatus = "finish"
        val actionTrackingEvent =
            AccessoryEvent.Builder("deeplink", uri).finish(true).build()
        handleLinkable(actionTrackingEvent)
    }

    private fun returnToResult() {
        val intentWithFlags: Intent =
            DeepLinkIntent(
                this, Uri.parse(getString(StringIds.result_deeplink)))
        // CLEAR_TOP with SINGLE_TOP clears the activities above an existing result screen in the
        // task and delivers this intent to that instance instead of creating a new one.
        intentWithFlags.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intentWithFlags.putExtra(IntentFactory.EXTRA_SET_RESULT, true)
        startActivity(intentWithFlags)
        finish()
    }

    override val screenName: String
        get() = "congrats"

    protected override fun getTrackingParams(): Map<String, *> {
        return mapOf(
            "initiative" to KycPreferences.from(this).kycData.getInitiative(),
            "kyc_flow_id" to KycPreferences.from(this).sessionId
        )
    }

    public override fun onRetry() {}
    override val layoutResId: Int
        get() = 0

    // end region
    override fun onBackPressed() {
        // Trigger callback
        if (KycLocalDataSource.fromContext(this).skipSuccessMode
        ) {
            returnToResult()
            return
        }

        // Reached only when skipSuccessMode is off; the landing is marked finished before the
        // default back handling runs.
        KycLocalDataSource.fromContext(this).landingStatus = "finish"
        super.onBackPressed()
    }
}
