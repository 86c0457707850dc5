/*
 * Validation parcel for the scheduler. It reports completeness only from the last card list passed
 * to updateValidity, so isComplete is false until that call.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import items.Identifiable

@Model
class SchedulerComponent(
    private val componentId: String,
    validationModels: List<ValidationModel>
) : ValidationListParcel(validationModels), Identifiable {

    private var componentIsValid = false

    override fun getId(): String = componentId

    override fun isComplete(): Boolean = componentIsValid

    fun updateValidity(cards: List<ScheduleCardModel>) {
        // An empty list counts as incomplete. Otherwise every card's validationState must be
        // VALID, so one DAYS_ERROR card makes the whole component incomplete.
        componentIsValid = cards.isNotEmpty() && !cards.any { it.validationState != ScheduleCardModel.State.VALID }
    }

}
