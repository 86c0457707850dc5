package com.quanerex.android.remedy.dtos

import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeMultipleBody
import com.quanerex.android.remedy.models.KycData

/**
 * What a challenge request carries: the flow's data and, when answering, the single or the
 * multiple body.
 */
class ChallengeData(val kycData: KycData, val challengeBody: ChallengeBody? = null) {

    var challengeMultipleBody: ChallengeMultipleBody? = null
        private set

    constructor(kycData: KycData, challengeMultipleBody: ChallengeMultipleBody) : this(kycData, null as ChallengeBody?) {
        this.challengeMultipleBody = challengeMultipleBody
    }
}
