/*
 * Confirms a successful web-mobile conformity and tracks what the user does next. onCreate reads
 * the challengeId and conformity_type extras and, when both are present, sends one success-view
 * event. trackSuccessView also creates the groupIdProvider and builder that trackAction reuses.
 * The back key and the understood button then send action events with the same id, group and type.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.os.Bundle
import android.view.KeyEvent
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.SuccessConformityActionsTrack
import app.conformity.ConformityDataTrack
import app.conformity.ConformityTracker
import app.ui.binding.ActivityQrWebConformitySuccessBinding
import otp.OtpPreferences

class QrWebConformitySuccessActivity : AbstractActivity() {
    /**
     * Empty until readIntentExtras assigns it from the intent.
     */
    private var challengeId = String()
    private lateinit var type: String
    private lateinit var groupIdProvider: GroupIdProvider
    private lateinit var builder: ConformityTracker
    private val binding by lazy {
        ActivityQrWebConformitySuccessBinding.inflate(layoutInflater)
    }

    private fun trackSuccessView() {
        val preferences = OtpPreferences(this)
        groupIdProvider = GroupIdProvider(preferences)
        builder = ConformityTracker()
        builder.trackSuccess(
            ConformityDataTrack(
                id = challengeId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                conformityType = type,
            ),
        ).send()
    }

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)?.setShieldEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentExtras()
        // type is set only when both extras are present. For example, if challengeId is present
        // but conformity_type is missing, challengeId is assigned, the second !! throws, and
        // finish() is called. type stays uninitialized, so no success-view event is sent.
        if (::type.isInitialized) {
            trackSuccessView()
        }
        binding.understoodButton.setOnClickListener {
            trackUnderstoodAction()
            finish()
        }
    }

    /**
     * Only KEYCODE_BACK is tracked, as the background action, before the default key handling
     * runs. All other keys go straight to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            trackBackgroundAction()
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun trackBackgroundAction() {
        trackAction(SuccessConformityActionsTrack.BACKGROUND.value)
    }

    private fun trackUnderstoodAction() {
        trackAction(SuccessConformityActionsTrack.UNDERSTOOD.value)
    }

    private fun readIntentExtras() {
        try {
            // !! turns a missing extra into a NullPointerException, which the catch below handles.
            // challengeId is read first, so a missing challengeId also leaves type unset.
            challengeId = intent.getStringExtra("challengeId")!!
            type = intent.getStringExtra("conformity_type")!!
        } catch (e: NullPointerException) {
            finish()
        }
    }

    /**
     * Depends on builder and groupIdProvider having been created by trackSuccessView. Each event
     * carries the same challenge id, group id and type as the success-view event, plus the action
     * value.
     */
    private fun trackAction(action: String) {
        builder.trackSuccessOnClick(
            ConformityDataTrack(
                id = challengeId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                conformityType = type,
                action = action,
            ),
        ).send()
    }
}
