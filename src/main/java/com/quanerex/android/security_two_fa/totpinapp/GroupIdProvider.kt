/*
 * Keeps one group id in OtpPreferences. It returns the stored id, or creates a random UUID, stores
 * it and sends a GroupIdTrack event, so that event fires only when a new id is made.
 */
package com.quanerex.android.security_two_fa.totpinapp

import android.content.Context
import groupidtracking.GroupIdTrack
import groupidtracking.GroupIdTrackData
import otp.OtpPreferences
import totp.flow.TotpFeatureChecker
import java.util.UUID

class GroupIdProvider(
    private val preferences: OtpPreferences,
    private val isTotpInAppEnabled: Boolean = false,
    private val groupIdTrack: GroupIdTrack = GroupIdTrack()
) {

    companion object {
        val newInstance: (Context) -> GroupIdProvider = { context ->
            GroupIdProvider(
                OtpPreferences(context),
                TotpFeatureChecker(context).isTotpEnabled()
            )
        }

        @JvmStatic
        fun getGroupId(context: Context): String? {
            // Returns null without touching preferences when the TOTP feature check is off.
            // getOrCreateGroupId itself ignores the flag, so CodeProvider's direct calls create an
            // id regardless.
            val provider = newInstance(context).takeIf { it.isTotpInAppEnabled }
            return provider?.getOrCreateGroupId()
        }
    }

    fun getOrCreateGroupId(): String {

        if (preferences.hasGroupId) return preferences.groupId

        return UUID.randomUUID().toString().also { newGroupId ->
            preferences.setGroupId(newGroupId)

            groupIdTrack.toTrackBuilder(
                GroupIdTrackData(mpGroupId = newGroupId)
            ).send()
        }
    }
}
