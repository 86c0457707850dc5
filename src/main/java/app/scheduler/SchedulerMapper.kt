/*
 * Turns an OUSchedule challenge into the OUSchedulerModel used by the scheduler screen.
 * toSchedulerModel first fixes the default opening and closing times. It then passes the same
 * selected schedules and those defaults to two builders: one makes the optional holiday card, the
 * other one card per regular-day item in ordinal order. Both builders share one rule for hours,
 * falling back to a single all-day default range. The rest of the model copies wordings, the list
 * of days and the challenge's common fields.
 */
package app.scheduler

import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.DayItemModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.OUSchedulerModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.SchedulerWordings
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUSchedule
import com.quanerex.android.remedy.prinolin.dtos.schedule.ScheduleSelected
import mappers.mapErrors
import mappers.mapProgress
import mappers.mapValidations

internal object SchedulerMapper {

  /**
   * Returns null when there are no selected schedules or no holidays entry, which leaves
   * initialHoliday null.
   */
  private fun buildSelectedSchedules(
    schedules: ScheduleSelected?,
    defaultTimes: TimeRangeModel
  ): ScheduleCardModel? {
    return schedules?.holidays?.let { item ->
      val openingHours = item.openingHours.orEmpty()
      // Null or empty hours, or allDay, give one default range marked allDay. Otherwise each
      // missing open or close time falls back to its default on its own side.
      val ranges: List<TimeRangeModel> =
        if (openingHours.isEmpty() || item.allDay) {
          buildDefaultRanges(defaultTimes)
        } else {
          // This branch only runs when allDay is false, so allDay is false here too.
          openingHours.map { h ->
            TimeRangeModel(
              opening = h.open?.let(TimeModel::parse) ?: defaultTimes.opening,
              closing = h.close?.let(TimeModel::parse) ?: defaultTimes.closing,
              allDay = item.allDay
            )
          }
        }
      ScheduleCardModel(
        isHolidayCard = true,
        timeRanges = ranges
      )
    }
  }

  private fun buildNormalSchedules(
    schedules: ScheduleSelected?,
    defaultTimes: TimeRangeModel
  ): List<ScheduleCardModel> {
    // Items are sorted by ordinal before mapping, so the card order follows ordinal rather than
    // input order. A null selection or a null normalDays gives an empty list.
    return schedules?.normalDays?.sortedWith(SchedulerItemComparator())?.map { item ->
      val openingHours = item.openingHours.orEmpty()
      // This follows the same rule as holidays. For example, allDay true with hours 10:00–14:00
      // still yields one allDay range at the default times, and the given hours are dropped.
      val ranges: List<TimeRangeModel> =
        if (openingHours.isEmpty() || item.allDay) {
          buildDefaultRanges(defaultTimes)
        } else {
          // Each opening hour becomes one range. With open 10:00 and close null, the range runs
          // from 10:00 to the default closing time.
          openingHours.map { openingHour ->
            TimeRangeModel(
              opening = openingHour.open?.let(TimeModel::parse) ?: defaultTimes.opening,
              closing = openingHour.close?.let(TimeModel::parse) ?: defaultTimes.closing,
              allDay = item.allDay
            )
          }
        }
      // Day ids come from item.days; null days give an empty id list.
      ScheduleCardModel(
        isHolidayCard = false,
        timeRanges = ranges,
        selectedDaysIds = item.days?.map { it.id }.orEmpty()
      )
    }.orEmpty()
  }

  /**
   * This is a member extension of SchedulerMapper, so callers need it imported or must call it
   * inside with(SchedulerMapper).
   */
  fun OUSchedule.toSchedulerModel(): OUSchedulerModel {

    val wordings = SchedulerWordings(
      daysCardTitle = schedule.daysTitle,
      holidayCardTitle = schedule.holidayTitle,
      openDropdownLabel = schedule.openTitle,
      closeDropdownLabel = schedule.closeTitle,
      deleteTimeButtonODRImage = schedule.deleteTimeButtonImage,
      addTimeRangeButtonTitle = schedule.addTimeButton,
      deleteCardButtonTitle = schedule.deleteButton,
      deleteHolidayCardButtonTitle = schedule.deleteHolidayButton,
      openAllDayTitle = schedule.openAllDayTitle,
      saveButtonTitle = schedule.saveButtonTitle,
      cancelButtonTitle = schedule.cancelButtonTitle,
      addHolidaysButtonTitle = schedule.addHolidayButton,
      addRegularDaysButtonTitle = schedule.addDayButton,
      openAllDayDropdownValue = schedule.openAllDayValue,
      timeFormat = schedule.timeFormat,
    )

    // Missing defaults fall back to 09:00 and 18:00. These values feed every fallback range in
    // both builders and are also exposed as defaultRange.
    val defaultTimes =
      TimeRangeModel(
        opening = TimeModel.parse(schedule.defaultOpen ?: "09:00"),
        closing = TimeModel.parse(schedule.defaultClose ?: "18:00")
      )

    // Both builders read the same selectedSchedules: holidays feeds this card and normalDays feeds
    // the list below.
    val selectedSchedules: ScheduleCardModel? =
      buildSelectedSchedules(schedule.selectedSchedules, defaultTimes)

    val normalSchedules: List<ScheduleCardModel> =
      buildNormalSchedules(schedule.selectedSchedules, defaultTimes)

    // Every day option starts in state normal, in the order of schedule.days, whatever is
    // selected.
    val allOptions: List<DayItemModel> =
      schedule.days.map { item ->
        DayItemModel(
          id = item.id,
          ordinal = item.ordinal,
          day = item.title,
          state = "normal"
        )
      }

    // Token, tracking, validations, errors and progress come from the OUSchedule itself rather
    // than its schedule. Validations, errors and progress pass through the shared mapper
    // extensions.
    return OUSchedulerModel(
      token = token,
      trackId = trackId,
      trackInitiative = trackInitiative,
      isLastChallenge = isLastChallenge,
      validations = validations.mapValidations(),
      errors = errors.mapErrors(),
      progress = progress.mapProgress(),
      explanation = explanation,
      action = mainAction,
      id = schedule.id,
      wordings = wordings,
      messages = schedule.errorMessages,
      maxRangesPerCard = schedule.maxTimePeriods,
      defaultRange = defaultTimes,
      initialRegularDays = normalSchedules,
      initialHoliday = selectedSchedules,
      daysOfTheWeek = allOptions,
    )
  }

  /**
   * A single range with allDay true, used whenever no specific hours apply.
   */
  private fun buildDefaultRanges(default: TimeRangeModel): List<TimeRangeModel> = listOf(
    TimeRangeModel(opening = default.opening, closing = default.closing, allDay = true)
  )
}
