/*
 * Shows the result screen after a successful enrollment, with title and button text chosen from
 * the client id and the device name. On creation it restores the transaction, client and
 * enrollment ids and a callback URI, from saved state or intent extras. It sends a success event
 * when a transaction id is present. The one button either reports a rescan and finishes, for the
 * enrollment_on_scan client, or reports the action and opens the callback URI with CLEAR_TOP.
 * startTracking creates the tracking objects that every later button event reuses.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.SuccessEnrollmentActionsTrack
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import databinding.QrEnrollmentSuccessBinding
import device.DeviceColors
import enrollment.tracking.EnrollmentSuccessOnClickTrack
import enrollment.tracking.EnrollmentSuccessTrack
import enrollment.tracking.BaseTrack
import enrollment.tracking.EnrollmentTrackSender
import totp.flow.FlowMessages
import totp.flow.UserAgentProvider
import intents.SafeIntent
import otp.OtpPreferences

class QrEnrollmentSuccessActivity : AbstractActivity() {

    private val binding by lazy { QrEnrollmentSuccessBinding.inflate(layoutInflater) }
    /**
     * trackBuilder and groupIdProvider are lateinit and set only by startTracking; trackAction
     * reads both, so it depends on startTracking having run.
     */
    private lateinit var trackBuilder: BaseTrackBuilder<BaseTrack, EnrollmentTrackSender>
    private lateinit var groupIdProvider: GroupIdProvider
    private var transactionId: String = ""
    private var enrollmentId: String = ""
    private var callback: String = ""

    /**
     * Readable from outside, but set only by readIntentParams.
     */
    var clientId: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentParams(savedInstanceState)
        loadTexts(clientId)
        setupListeners()
        setupToolbar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // All four values are saved, so a recreated screen reads them from the bundle instead of
        // the intent.
        outState.putString(TRANSACTION_ID_PARAM, transactionId)
        outState.putString(CLIENT_ID_PARAM, clientId)
        outState.putString(ENROLLMENT_ID_PARAM, enrollmentId)
        outState.putString(CALLBACK, callback)
        super.onSaveInstanceState(outState)
    }

    override protected fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        val component = behaviourCollection.firstOrNull { it is SessionLessComponent } as? SessionLessComponent
        component?.clearSession()
    }

    private fun readIntentParams(savedInstance: Bundle?) {
        try {
            // Bundle values win over extras. transaction_id, client_id and enrollment_id are
            // required; a missing one throws into the catch, which finishes the activity.
            transactionId = savedInstance?.getString(TRANSACTION_ID_PARAM) ?: intent!!.getStringExtra(TRANSACTION_ID_PARAM)!!
            clientId = savedInstance?.getString(CLIENT_ID_PARAM) ?: intent!!.getStringExtra(CLIENT_ID_PARAM)!!
            enrollmentId = savedInstance?.getString(ENROLLMENT_ID_PARAM) ?: intent!!.getStringExtra(ENROLLMENT_ID_PARAM)!!
            // callback is not required: a missing extra becomes the string "null" through toString
            // instead of throwing.
            callback = savedInstance?.getString(CALLBACK) ?: intent!!.getStringExtra(CALLBACK).toString()
        } catch (e: NullPointerException) {
            finish()
        }
    }

    private fun loadTexts(clientId: String) {
        val deviceName = UserAgentProvider(this).getDeviceName()
        val messages: FlowMessages = FlowMessages(this)
        // The returned map is read by key, and a missing key sets a null text on the view.
        val texts = messages.getEnrollmentTexts(clientId, deviceName)
        binding.title.text = texts["title"]
        binding.primaryButton.text = texts["primary_button"]
    }

    private fun setupToolbar() {
        binding.toolbar.title = ""
        binding.toolbar.applyNavigationAction(this, ToolbarConfiguration.Action.CLOSE)
        binding.toolbar.background = ColorDrawable(Color.parseColor("#00ffffff"))

        binding.toolbar.navigationIcon?.let {
            it.mutate()
            it.setTint(ResourcesCompat.getColor(binding.toolbar.context.resources, DeviceColors.ICON_COLOR, binding.toolbar.context.theme))
            binding.toolbar.navigationIcon = it
        }
    }

    private fun trackAction(track: SuccessEnrollmentActionsTrack) {
        val groupId = groupIdProvider.getOrCreateGroupId()
        val onClickTrack = EnrollmentSuccessOnClickTrack(
                transactionId,
                groupId,
                clientId,
                track
            )
        trackBuilder.toTrackBuilder(onClickTrack).send()
    }

    private fun setupListeners() {
        // Only a non-empty transactionId triggers the success event and the setup of the tracking
        // fields.
        if (transactionId.isNotEmpty()) startTracking()

        binding.primaryButton.setOnClickListener {
            // The enrollment_on_scan client returns to scanning; every other client leaves through
            // the callback.
            if (clientId == CLIENT_ID_FOR_ENROLLMENT_ON_SCAN) {
                onRescan()
            } else {
                onUnderstood()
            }
        }
    }

    private fun onUnderstood() {
        trackAction(SuccessEnrollmentActionsTrack.UNDERSTOOD)
        // callback holds whatever readIntentParams stored, for example the literal "null" when the
        // extra was missing.
        val intent = SafeIntent(this, Uri.parse(callback))
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    fun onRescan() {
        trackAction(SuccessEnrollmentActionsTrack.RESCAN)
        // Finishing alone returns to the activity below, without opening the callback.
        finish()
    }

    fun startTracking() {
        // Initializes the two lateinit fields that trackAction uses later.
        trackBuilder = EnrollmentTrackSender()
        groupIdProvider = GroupIdProvider(OtpPreferences(this))
        val groupId = groupIdProvider.getOrCreateGroupId()
        val successTrack = EnrollmentSuccessTrack(
                transactionId,
                groupId,
                clientId,
                enrollmentId
            )
        trackBuilder.toTrackBuilder(successTrack).send()
    }

    private companion object {
        const val TRANSACTION_ID_PARAM = "transaction_id"
        const val CLIENT_ID_PARAM = "client_id"
        const val ENROLLMENT_ID_PARAM = "enrollment_id"
        const val CALLBACK = "callback"
        /**
         * Compared with clientId to choose the button's action.
         */
        const val CLIENT_ID_FOR_ENROLLMENT_ON_SCAN = "enrollment_on_scan"
    }
}
