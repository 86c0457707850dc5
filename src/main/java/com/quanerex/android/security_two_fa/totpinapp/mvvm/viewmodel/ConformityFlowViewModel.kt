/*
 * Holds the four display strings of a conformity flow screen and sends the screen's tracking
 * events. loadFlowTexts takes a text map from FlowMessages for a FlowEnum and writes each entry
 * into a private MutableLiveData, which the UI observes through read-only LiveData getters. Every
 * tracking call builds a ConformityDataTrack from the challenge id, the group id from
 * GroupIdProvider and the flow track. Screen views go through trackCancel, while button clicks go
 * through trackCancelOnClick with an action value.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.conformity.ConformityDataTrack
import app.conformity.ConformityTracker
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.CancelConformityActionsTrack
import totp.flow.FlowMessages

/**
 * When no tracker is passed, a new ConformityTracker is created for this view model.
 */
class ConformityFlowViewModel(
    private val resourceManager: FlowMessages,
    private val groupIdProvider: GroupIdProvider,
    private val trackBuilder: ConformityTracker = ConformityTracker()
) : ViewModel() {

    /**
     * These backing fields are exposed only as LiveData below, so only this class can write them.
     */
    private val title = MutableLiveData<String>()
    private val content = MutableLiveData<String>()
    private val primaryButton = MutableLiveData<String>()
    private val secondButton = MutableLiveData<String>()

    /**
     * The click trackers share this method. Because action is passed by name after positional
     * arguments, any ConformityDataTrack parameters between flowTrack and action keep their
     * defaults.
     */
    private fun trackEventWithGroup(challengeId: String, flowTrack: String, action: String) {
        trackBuilder.trackCancelOnClick(
            ConformityDataTrack(
                challengeId,
                groupIdProvider.getOrCreateGroupId(),
                flowTrack,
                action = action
            )
        ).send()
    }

    /**
     * Records the screen being shown, so no action value is attached.
     */
    fun trackScreen(challengeId: String, flowTrack: String) {
        trackBuilder.trackCancel(
            ConformityDataTrack(challengeId, groupIdProvider.getOrCreateGroupId(), flowTrack)
        ).send()
    }

    /**
     * Assigning value must happen on the main thread. A missing "title" key throws
     * NullPointerException at the !!, but the other keys may be absent and then set null.
     */
    fun loadFlowTexts(flow: FlowEnum) {
        val textMap = resourceManager.getFlowTexts(flow)
        title.value = textMap["title"]!!
        content.value = textMap["content"]
        primaryButton.value = textMap["primary_button"]
        secondButton.value = textMap["second_button"]
    }

    val contentText: LiveData<String>
        get() = content
    val primaryButtonText: LiveData<String>
        get() = primaryButton
    val secondButtonText: LiveData<String>
        get() = secondButton
    val titleText: LiveData<String>
        get() = title

    fun trackCheckSecurity(challengeId: String, flowTrack: String) {
        trackEventWithGroup(
            challengeId,
            flowTrack,
            CancelConformityActionsTrack.CHECK_SECURITY.value
        )
    }

    fun trackNotNow(challengeId: String, flowTrack: String) {
        trackEventWithGroup(
            challengeId,
            flowTrack,
            CancelConformityActionsTrack.NOT_NOW.value
        )
    }
}
