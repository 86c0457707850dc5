/*
 * A form row in which a user picks an opening and a closing time from half-hour slots, with an
 * extra all-day choice and a remove button. Picking an item in either dropdown replaces the
 * immutable model with a copy, then rebuilds both option lists so each end is limited by the
 * other, and finally notifies the listener. The state setter applies one TimeRangeState to both
 * dropdowns at once. The views are lazy and are first touched during init, which sets the state
 * before wiring the views.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import resources.LayoutIds
import app.remedy.resources.ResourceIds
import app.remedy.utils.ImageLoaderUtils
import com.quanerex.android.andesui.dropdown.AndesDropDownForm
import com.quanerex.android.andesui.dropdown.AndesDropDownItem
import com.quanerex.android.andesui.dropdown.state.AndesDropdownState
import com.quanerex.android.andesui.dropdown.type.AndesDropdownMenuType
import com.quanerex.android.andesui.dropdown.utils.AndesDropDownDelegate
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeState
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeWordings
import java.util.UUID

class TimeRangeWidget(
    context: Context,
    opening: TimeModel,
    closing: TimeModel,
    status: TimeRangeState,
    allDay: Boolean,
    wordings: TimeRangeWordings?
) : ConstraintLayout(context) {

    var listener: TimeRangeListener? = null

    var state = TimeRangeState.NORMAL
        set(value) {
            // Assigning the current value again does nothing. So a NORMAL status in init leaves
            // the dropdowns as the layout inflates them.
            if (value == field) {
                return
            }

            when (value) {
                TimeRangeState.NORMAL -> {
                    field = TimeRangeState.NORMAL
                    openingDropdown.setState(AndesDropdownState.ENABLED)
                    closingDropdown.setState(AndesDropdownState.ENABLED)
                }
                TimeRangeState.ERROR -> {
                    field = TimeRangeState.ERROR
                    openingDropdown.setState(AndesDropdownState.ERROR)
                    closingDropdown.setState(AndesDropdownState.ERROR)
                }
                TimeRangeState.DISABLED -> {
                    field = TimeRangeState.DISABLED
                    openingDropdown.setState(AndesDropdownState.DISABLED)
                    closingDropdown.setState(AndesDropdownState.DISABLED)
                }
            }
        }

    /**
     * Kept as a field because refreshDropdowns re-applies the button visibility on every rebuild.
     */
    private var removable = true

    var model = TimeRangeModel(
        opening = opening,
        closing = closing,
        allDay = allDay
    )
        /**
         * Changes only through dropdown selections or widgetId, so callers read it but never
         * replace it.
         */
        private set

    private var wordings = wordings

    var widgetId: UUID
        get() = model.id
        set(value) {
            // The id lives in the model, and later copies carry it along.
            model = model.copy(id = value)
        }

    private val layout by lazy {
        // Inflating with this as root attaches the layout to the widget itself. The first lazy
        // access, from the state setter or setUpViews, triggers it.
        LayoutInflater.from(context).inflate(LayoutIds.timeRangeWidget, this)
    }

    private val openingDropdown by lazy {
        layout.requireViewById<AndesDropDownForm>(ResourceIds.openingDropdown)
    }

    private val closingDropdown by lazy {
        layout.requireViewById<AndesDropDownForm>(ResourceIds.closingDropdown)
    }

    private val removeHourButton by lazy {
        layout.requireViewById<View>(ResourceIds.removeHourButton)
    }

    init {
        state = status
        setUpViews()
    }

    fun setRemovable(removable: Boolean) {
        this.removable = removable
        removeHourButton.visibility = if (removable) View.VISIBLE else View.GONE
    }

    private fun refreshDropdowns() {
        // Opening slots are capped by the current closing time, and closing slots are floored by
        // the opening time. Neither list can then offer a choice that inverts the range.
        val openingOptions = openingOptions(maximum = model.closing)
        val openingItemIndex = if (!model.allDay) {
            // The selection is matched by title text, and indexOfFirst yields -1 when no title
            // matches.
            openingOptions.indexOfFirst { it.title == model.opening.toString() }
        } else {
            0
        }
        openingDropdown.setItems(openingOptions, openingItemIndex)

        val closingOptions = closingOptions(minimum = model.opening)
        val closingItemIndex = closingOptions.indexOfFirst { it.title == model.closing.toString() }
        closingDropdown.setItems(closingOptions, closingItemIndex)

        // All-day only hides the closing dropdown. model.closing keeps its last value.
        closingDropdown.visibility = if (model.allDay) View.GONE else View.VISIBLE
        removeHourButton.visibility = if (!removable) View.GONE else View.VISIBLE
    }

    private fun closingOptions(minimum: TimeModel): List<AndesDropDownItem> {
        // drop(1) removes 00:00, the first slot, so a closing can never be the earliest hour.
        return availableHours
            .drop(1)
            .filter { it > minimum }
            .map { time ->
                AndesDropDownItem()
                    .apply { title = time.toString() }
            }
    }

    // The first option is the all-day entry, followed by the selectable opening hours.
    private fun openingOptions(maximum: TimeModel): List<AndesDropDownItem> {
        val allDayItem = AndesDropDownItem().apply {
            title = wordings?.allDayTitle ?: "24 hs."
        }
        // A midnight maximum skips the filter, leaving every slot except the last, 23:30.
        val hourList = if (!maximum.isMidnight()) {
            availableHours
                .dropLast(1)
                .filter { it < maximum }
        } else {
            availableHours
                .dropLast(1)
        }
        // The all-day entry shifts every hour down by one position, which the opening delegate
        // relies on when it treats index 0 specially.
        return listOf(allDayItem) + hourList.map { time ->
            AndesDropDownItem().apply {
                title = time.toString()
            }
        }
    }

    private fun setUpViews() {
        // Without wordings, labels and the remove icon stay unset, and the all-day title falls
        // back to the literal text.
        wordings?.let { wordings ->
            openingDropdown.setLabel(wordings.openingTitle)
            closingDropdown.setLabel(wordings.closingTitle)

            val view = layout.requireViewById<ImageView>(ResourceIds.removeHourIcon)
            ImageLoaderUtils.loadImage(context, wordings.removeIconODR, view)
        }

        openingDropdown.setMenuType(AndesDropdownMenuType.FLOATINGMENU)
        closingDropdown.setMenuType(AndesDropdownMenuType.FLOATINGMENU)

        removeHourButton.setOnClickListener {
            listener?.onRemove(this)
        }

        // The lists are filled before the delegates are attached.
        refreshDropdowns()

        openingDropdown.setDelegate(object : AndesDropDownDelegate {
            override fun onItemSelected(andesDropDown: AndesListDelegate, index: Int) {
                // Index 0 is the all-day option.
                model = if (index == 0) {
                    model.copy(allDay = true)
                } else {
                    // The time is read back by parsing the title that openingOptions wrote for
                    // that item.
                    val time = TimeModel.parse((openingDropdown.items[index] as AndesDropDownItem).title)
                    model.copy(opening = time, allDay = false)
                }

                refreshDropdowns()

                // Posting defers the callback to a later pass of the UI thread, after this
                // selection handler and the refresh have returned.
                post {
                    listener?.onChanged(this@TimeRangeWidget)
                }
            }
        })

        closingDropdown.setDelegate(object : AndesDropDownDelegate {
            override fun onItemSelected(andesDropDown: AndesListDelegate, index: Int) {
                // allDay is left untouched here, since the closing dropdown is hidden while it is
                // true.
                val time = TimeModel.parse((closingDropdown.items[index] as AndesDropDownItem).title)
                model = model.copy(closing = time)

                refreshDropdowns()

                post {
                    listener?.onChanged(this@TimeRangeWidget)
                }
            }
        })
    }

    /**
     * onChanged fires after every selection, and onRemove fires on taps of the remove button. Both
     * pass the widget itself.
     */
    interface TimeRangeListener {
        fun onChanged(widget: TimeRangeWidget)
        fun onRemove(widget: TimeRangeWidget)
    }

    companion object {
        /**
         * Built once and shared by all widgets: 24 hours times two minute marks (0 and 30) gives
         * 48 slots, from 00:00 to 23:30.
         */
        private val availableHours by lazy {
            (0..23).flatMap { hour ->
                (0..59 step 30).map { minute ->
                    TimeModel(hour, minute)
                }
            }
        }
    }

}
