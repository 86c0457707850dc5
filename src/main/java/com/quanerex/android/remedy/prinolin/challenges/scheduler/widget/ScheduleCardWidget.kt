/*
 * Builds one card's view from a ScheduleCardModel and redraws it whenever setModel receives a new
 * model. The view never changes the model itself: it reports taps and range edits to the Delegate,
 * keyed by card id. setGlobalSelectedDays passes in every card's day-to-card pairs, and showDays
 * combines them with the model to set each day's state. Day widgets are built once, while range
 * widgets are rebuilt on every setModel.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.remedy.resources.ColorIds
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.DayItemModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeState
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeWordings
import com.quanerex.android.remedy.prinolin.dtos.schedule.ScheduleErrorMessages
import java.util.UUID

/**
 * One card of the business schedule: its title, the days of the week it opens (regular cards
 * only; a day another card holds shows blocked), its time ranges, its error, and buttons to add a
 * range and to delete the card. Every edit goes to the delegate, which answers with a new model.
 */
@SuppressLint("ViewConstructor")
class ScheduleCardWidget(
    context: Context,
    private var model: ScheduleCardModel,
    private var selectedDays: List<Pair<String, UUID>>,
    private val wordings: Wordings,
    private val delegate: Delegate,
    dayItems: List<DayItemModel>
) : LinearLayout(context) {

    private val title = TextView(context)
    private val days = LinearLayout(context)
    private val ranges = LinearLayout(context).apply { orientation = VERTICAL }
    private val error = TextView(context).apply { setTextColor(ContextCompat.getColor(context, ColorIds.day_error_text)) }
    private val addRange = AndesButton(context, AndesButtonHierarchy.TRANSPARENT, wordings.addTimeRange)
    private val deleteCard = AndesButton(context, AndesButtonHierarchy.TRANSPARENT)

    // Each card keeps its own copies: a DayWidget writes its state into the model it is given.
    private val dayWidgets = dayItems.sorted().map { item ->
        DayWidget(context).apply {
            setData(item.copy())
            // The listener reads model.id when tapped, so it reports the current card even after
            // setModel has replaced the model. The day id comes from this widget's own copy.
            setListener { _, _ -> delegate.onDaySelected(model.id, dayItemModel.id) }
        }
    }

    init {
        orientation = VERTICAL
        addView(title)
        // Holiday cards leave the day row out, but their day widgets still exist and showDays
        // still sets their states.
        if (!model.isHolidayCard) {
            dayWidgets.forEach { days.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            addView(days)
        }
        addView(ranges)
        addView(error)
        addView(addRange)
        addView(deleteCard)
        addRange.setOnClickListener { delegate.onAddRangeClicked(model.id) }
        deleteCard.setOnClickListener { delegate.onDeleteCardClicked(model.id) }
        setModel(model)
    }

    fun setModel(model: ScheduleCardModel) {
        this.model = model
        title.text = if (model.isHolidayCard) wordings.holidayCardTitle else wordings.daysCardTitle
        deleteCard.text = if (model.isHolidayCard) wordings.deleteHolidayCard else wordings.deleteCard
        // A holiday card can always be deleted; a regular card shows the button only while the
        // delegate allows it.
        deleteCard.visibility = if (model.isHolidayCard || delegate.canDeleteCard()) VISIBLE else GONE
        // With a maximum of 3, a card with two ranges shows the button and one with three hides
        // it; an all-day card never shows it.
        addRange.visibility = if (!model.allDay && model.timeRanges.size < delegate.getMaxRanges()) VISIBLE else GONE
        error.text = when (model.validationState) {
            ScheduleCardModel.State.DAYS_ERROR -> wordings.messages.noDaysSelectedError
            ScheduleCardModel.State.RANGES_ERROR -> wordings.messages.overlappingTimesError
            else -> null
        }
        // Any state other than the two errors leaves the text null, which hides the error line.
        error.visibility = if (error.text.isNullOrEmpty()) GONE else VISIBLE
        ranges.removeAllViews()
        // Ranges are rebuilt from scratch on each call, and RANGES_ERROR marks every range of the
        // card as wrong, not only the ones that clash.
        val rangeState = if (model.validationState == ScheduleCardModel.State.RANGES_ERROR) TimeRangeState.ERROR else TimeRangeState.NORMAL
        model.timeRanges.forEach { range ->
            ranges.addView(TimeRangeWidget(context, range.opening, range.closing, rangeState, range.allDay, wordings.timeRange).apply {
                widgetId = range.id
                setRemovable(model.timeRanges.size > 1)
                listener = object : TimeRangeWidget.TimeRangeListener {
                    // Edits are reported by range id, since this widget is discarded on the next
                    // setModel.
                    override fun onChanged(widget: TimeRangeWidget) = delegate.onRangeUpdated(model.id, widget.widgetId, widget.model)
                    override fun onRemove(widget: TimeRangeWidget) = delegate.onRangeRemoved(model.id, widget.widgetId)
                }
            })
        }
        // Day states depend on the new model's selected days and validation state, so they are
        // refreshed here as well.
        showDays()
    }

    /**
     * The days each card holds: this card's show selected, another's blocked, and the free ones
     * show the error while this card holds none.
     */
    fun setGlobalSelectedDays(selectedDays: List<Pair<String, UUID>>) {
        this.selectedDays = selectedDays
        showDays()
    }

    private fun showDays() {
        val holders = selectedDays.toMap()
        dayWidgets.forEach {
            val day = it.dayItemModel.id
            // The order of the branches decides the state. A day this card selected shows selected
            // even if another card holds it. If card B holds "mon" and this card doesn't, "mon" is
            // blocked. Only free days take the error look, and only while the card is in
            // DAYS_ERROR.
            it.setState(when {
                day in model.selectedDaysIds -> "selected"
                holders[day].let { holder -> holder != null && holder != model.id } -> "blocked"
                model.validationState == ScheduleCardModel.State.DAYS_ERROR -> "error"
                else -> "normal"
            })
        }
    }

    data class Wordings(
        val daysCardTitle: String,
        val holidayCardTitle: String,
        val addTimeRange: String,
        val deleteCard: String,
        val deleteHolidayCard: String,
        val timeRange: TimeRangeWordings,
        val messages: ScheduleErrorMessages
    )

    /**
     * Every callback names the card by its id, and range callbacks also name the range, so one
     * delegate can serve all cards. getMaxRanges and canDeleteCard are read again on each
     * setModel.
     */
    interface Delegate {
        fun getMaxRanges(): Int
        fun onRangeUpdated(cardId: UUID, rangeId: UUID, newValue: TimeRangeModel)
        fun canDeleteCard(): Boolean
        fun onDaySelected(cardId: UUID, dayId: String)
        fun onRangeRemoved(cardId: UUID, rangeId: UUID)
        fun onAddRangeClicked(cardId: UUID)
        fun onDeleteCardClicked(cardId: UUID)
    }
}
