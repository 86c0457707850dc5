package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.core.base.ComponentError
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel
import com.quanerex.android.remedy.prinolin.dtos.Action
import com.quanerex.android.remedy.prinolin.dtos.Explanation
import com.quanerex.android.remedy.prinolin.dtos.schedule.ScheduleErrorMessages
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import challenge.ChallengeModel

/**
 * Unless passed in, component is built from id with no validation models. It reports incomplete
 * until updateValidity receives a non-empty list of valid cards. The other constructor arguments
 * go to ChallengeModel unchanged.
 */
@Model
class OUSchedulerModel(
    token: String,
    trackId: String?,
    trackInitiative: String?,
    isLastChallenge: Boolean,
    validations: List<ValidationModel>,
    errors: List<ComponentError>,
    progress: ProgressModel,
    explanation: Explanation?,
    action: Action,
    id: String,
    val wordings: SchedulerWordings,
    val messages: ScheduleErrorMessages,
    val maxRangesPerCard: Int,
    val defaultRange: TimeRangeModel,
    val initialRegularDays: List<ScheduleCardModel>,
    val initialHoliday: ScheduleCardModel?,
    val daysOfTheWeek: List<DayItemModel>,
    val component: SchedulerComponent = SchedulerComponent(id, emptyList())
) : ChallengeModel(
    token,
    trackId,
    trackInitiative,
    isLastChallenge,
    validations,
    errors,
    progress,
    explanation,
    action
)
