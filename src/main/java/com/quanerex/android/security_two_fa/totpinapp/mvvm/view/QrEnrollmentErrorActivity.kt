/*
 * Shows the generic error screen after a failed enrollment. It sends one error tracking event
 * built from the transaction id, client id and error code passed by QrEnrollmentActivity. Back
 * finishes it and opens the home deep link with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError
import databinding.QrEnrollmentErrorBinding
import errorscreen.ErrorScreenHelper
import enrollment.tracking.EnrollmentEndTrack.Error as EnrollmentErrorTrack
import enrollment.tracking.EnrollmentTrackSender
import totp.flow.FlowMessages
import intents.SafeIntent
import otp.OtpPreferences

class QrEnrollmentErrorActivity : AbstractActivity() {

    private val binding by lazy { QrEnrollmentErrorBinding.inflate(layoutInflater) }
    /**
     * Set in onCreate before readExtrasAndShow, which asserts it non-null.
     */
    private var rootLayout: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        rootLayout = binding.rootLayout
        readExtrasAndShow()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After super closes this screen, the home deep link is opened; CLEAR_TOP removes
        // activities above an existing instance of the target.
        navigateHome()
    }

    private fun readExtrasAndShow() {
        // These literal keys must match the constants QrEnrollmentActivity uses when it starts
        // this screen.
        val transactionId = intent.getStringExtra("transaction_id")
        val clientId = intent.getStringExtra("client_id")
        // Gives 0 when the extra is absent or null, so TypeOfError.fromCode always receives a
        // number.
        val errorCode = intent.getIntExtra("error_code", 0)

        ErrorScreenHelper.showErrorScreen(rootLayout!!)
        // Both ids are asserted with !! and nothing catches the exception, so this screen must be
        // started with them; QrEnrollmentActivity always sends non-null strings.
        sendErrorTracking(transactionId!!, clientId!!, errorCode)
    }

    private fun sendErrorTracking(transactionId: String, clientId: String, errorCode: Int?) {
        val groupIdProvider = GroupIdProvider(OtpPreferences(this))
        val groupId = groupIdProvider.getOrCreateGroupId()
        val typeOfError = TypeOfError.fromCode(errorCode)

        val event = EnrollmentErrorTrack(transactionId, groupId, clientId, typeOfError)
        val trackBuilder = EnrollmentTrackSender()
        trackBuilder.toTrackBuilder(event).send()
    }

    private fun navigateHome() {
        val intent = SafeIntent(this, FlowMessages.getHomeDeepLink(this))
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
