package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import registration.BrickRegistrations
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.HiddenBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.IconBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.InputAutoCompleteData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.InputAutoCompleteSuggestionData
import com.quanerex.android.addresses.core.framework.flox.core.coroutineScope
import com.quanerex.android.addresses.core.framework.flox.events.performer.ProgrammaticEvents
import com.quanerex.android.andesui.floatingmenu.AndesFloatingMenu
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.e_2
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.utils.d_2
import com.quanerex.android.andesui.textfield.a_2
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stringutils.normalized

class AndesAutocompleteTextFieldFloxWrapper(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTextFieldFloxWrapper<InputAutoCompleteData>(context, attrs, defStyleAttr) {

    private var filterJob: Job? = null
    private lateinit var autocompleteData: InputAutoCompleteData
    private var allSuggestions: List<InputAutoCompleteSuggestionData> = listOf()
    private var filteredSuggestions: List<InputAutoCompleteSuggestionData> = listOf()
    private var selectedSuggestion: InputAutoCompleteSuggestionData? = null

    init {
        attachTextField(a_2(context))
        attachSuggestionsDelegate()
        attachShowListener()
        attachDismissListener()
        setTouchListener()
    }

    override fun bindData(flox: Flox, data: InputAutoCompleteData, originalData: InputAutoCompleteData) {
        // Both lists are reset to the bound suggestions, discarding any previous filter result.
        autocompleteData = originalData
        setSuggestions(originalData.suggestions ?: listOf())
        // Reopens the menu after a rebind while focused, but only when suggestions come from data
        // rather than local filtering.
        if(hasFocus() && !isFilterEnabled() && !data.suggestions.isNullOrEmpty()) refreshSuggestionsMenu()
        updateCaret("andes_ui_chevron_down_24")
        super.bindData(flox, data, originalData)
    }

    /**
     * Any edit invalidates the previous pick, so the selection is cleared before new suggestions
     * are computed.
     */
    override fun afterTextChanged() {
        selectSuggestion(null)
        if (autocompleteData.automaticallyFiltered == true) {
            // Cancelling the pending job keeps a slower, older filter from overwriting results for
            // newer text.
            filterJob?.cancel()
            val scope = flox.coroutineScope
            // If the Flox instance has no coroutine scope, nothing is launched and the filtered
            // list keeps its previous contents.
            filterJob = scope?.launch(Dispatchers.Main) {
                // Filtering runs off the main thread, and the result is assigned back on Main
                // before the menu is refreshed. A null filtering mode yields an empty list.
                filteredSuggestions = withContext(Dispatchers.Default) {
                    autocompleteData.automaticFilteringMode?.filter(
                        items = allSuggestions,
                        mask = getText().orEmpty(),
                        getText = { it.text.orEmpty() },
                    ).orEmpty()
                }
                refreshSuggestionsMenu()
                filterJob = null
            }
        } else {
            // Without automatic filtering, typed text drops every suggestion until new ones are
            // bound.
            setSuggestions(emptyList())
            (getTextField() as a_2).V()
        }
    }

    override fun onFocusOut() {
        super.onFocusOut()
        // When a selection is required, a case-insensitive match on the normalized label is tried
        // first, then the single remaining suggestion. If neither exists, the text is cleared.
        if (isSelectOnFocusLost() && selectedSuggestion == null) {
            selectSuggestion(getSuggestionWithExactlyWrittenText() ?: getOnlySuggestion())
            if (selectedSuggestion == null) {
                // Listeners are paused so clearing the text does not run afterTextChanged or
                // notify watchers.
                setShouldPerformListeners(false)
                setText("")
                setShouldPerformListeners(true)
            }
        }
    }

    override fun getState() = createState()

    override fun getTextfieldState() = (getTextField() as a_2).getState()

    override fun getInputType() = (getTextField() as a_2).getInputType()

    override fun getText() = (getTextField() as a_2).getText()

    override fun getTextFilter() = (getTextField() as a_2).getTextFilter()

    override fun hideRightComponent() {
        (getTextField() as a_2).setRightContent(null)
    }

    override fun setCounter(maxCharacters: Int) {
        // no-op
    }

    override fun setHelper(helper: String?) {
        (getTextField() as a_2).setHelper(helper)
    }

    override fun setInputType(inputType: Int) {
        (getTextField() as a_2).setInputType(inputType)
    }

    override fun setLabel(label: String) {
        (getTextField() as a_2).setLabel(label)
    }

    override fun setMaxLines(maxLines: Int) {
        // no-op
    }

    override fun setPlaceholder(placeholder: String) {
        (getTextField() as a_2).setPlaceholder(placeholder)
    }

    override fun setSelection(index: Int) {
        (getTextField() as a_2).setSelection(index)
    }

    override fun setText(text: String?) {
        (getTextField() as a_2).setText(text)
    }

    override fun setTextFilter(textFilterData: InputFilter?) {
        (getTextField() as a_2).setTextFilter(textFilterData)
    }

    override fun setTextWatcher(watcher: TextWatcher?) {
        (getTextField() as a_2).setTextWatcher(watcher)
    }

    override fun setTextfieldState(value: AndesTextfieldState) {
        (getTextField() as a_2).setState(value)
    }

    override fun showLoadingIndicator() {
        (getTextField() as a_2).X()
    }

    override fun showRightAction(icon: String, listener: OnClickListener?) {
        (getTextField() as a_2).Z(icon, listener)
    }

    private fun updateCaret(caretIcon: String?) {
        // The caret icon is rebuilt each time so the chevron direction follows the menu. Tapping
        // it focuses the field and opens the menu.
        if (autocompleteData.showCaret == true) {
            FloxBrick.a_2<IconBrickData>()
                .c(
                    IconBrickData(
                        id = caretIcon,
                        type = IconBrickData.Type.LOCAL,
                        extraListeners = listOf(
                            ProgrammaticEvents.create {
                                requestFocus()
                                refreshSuggestionsMenu()
                            }
                        )
                    )
                ).a(RIGHT_CARET_ID, BrickRegistrations[IconBrickBuilder::class].keys.first())
                .let { setRightBrick(it) }

            refreshRightComponent()
        }
    }

    private fun refreshSuggestionsMenu() {
        // The menu never opens for an empty filtered list, even when an empty text row is
        // configured, nor while the field is disabled.
        if(filteredSuggestions.isNotEmpty() && getTextfieldState() != AndesTextfieldState.DISABLED)
            (getTextField() as a_2).c0()
    }

    private fun attachDismissListener() {
        (getTextField() as a_2).setOnDismissListener(object : AndesFloatingMenu.b_2 {
            override fun onDismiss() {
                // The chevron points down when the menu closes and up when it opens.
                updateCaret("andes_ui_chevron_down_24")
            }
        })
    }

    private fun attachShowListener() {
        (getTextField() as a_2).setOnShowListener(object : AndesFloatingMenu.c_2 {
            override fun a() {
                updateCaret("andes_ui_chevron_up_24")
            }
        })
    }

    private fun setTouchListener() {
        (getTextField() as a_2).setOnTouch {
            // In filtering mode, releasing a touch shows the full list regardless of the current
            // text.
            if (it.actionMasked == MotionEvent.ACTION_UP && isFilterEnabled()) {
                filteredSuggestions = allSuggestions
                refreshSuggestionsMenu()
            }
        }
    }

    private fun attachSuggestionsDelegate() {
        (getTextField() as a_2).setSuggestionsDelegate(
            object : d_2 {
                // The empty text row is the only row when there are no suggestions. For example, 0
                // suggestions with a non-blank emptyText gives 1 row, while 3 suggestions give 3
                // rows.
                override fun s0(andesList: AndesList): Int {
                    // One extra row is shown for the empty text when there are no suggestions
                    return filteredSuggestions.size.coerceAtLeast(
                        if (autocompleteData.emptyText.isNullOrBlank()) 0 else 1
                    )
                }

                // Tapping the empty text row selects null, so only onSuggestionSelected is sent.
                override fun w0(andesList: AndesList, itemPosition: Int) {
                    selectSuggestion(suggestionAt(itemPosition))
                    selectedSuggestion?.onSelected?.sendEvents(flox)
                    autocompleteData.onSuggestionSelected?.sendEvents(flox)
                }

                override fun I1(andesList: AndesList, view: View, itemPosition: Int): e_2 {
                    val suggestion = suggestionAt(itemPosition)
                    return e_2(
                        context = context,
                        mainText = if (suggestion != null)
                            suggestion.label.orEmpty()
                        else autocompleteData.emptyText.orEmpty(),
                        supportingText = suggestion?.title,
                        rightContentVisible = suggestion != null &&
                                suggestion == selectedSuggestion,
                        size = AndesListViewItemSize.MEDIUM,
                    )
                }

                // Out-of-range positions return null, which is how the empty text row is
                // recognised.
                private fun suggestionAt(position: Int) =
                    filteredSuggestions.getOrNull(position)
            }
        )
    }

    private fun selectSuggestion(suggestion: InputAutoCompleteSuggestionData?) {
        // This must be assigned before selectParsedSuggestion, which reads selectedSuggestion for
        // the hidden brick value.
        selectedSuggestion = suggestion
        if (suggestion != null) {
            // Writing the suggestion's text with listeners on would run afterTextChanged, which
            // would immediately clear this selection.
            setShouldPerformListeners(false)
            selectParsedSuggestion()
            setText(suggestion.text.orEmpty())
            setShouldPerformListeners(true)
        }
    }

    private fun selectParsedSuggestion() {
        getHiddenBrick()?.let { brickHiddenAddress ->
            flox.m0(
                listOf(
                    FloxBrick.a_2<HiddenBrickData>()
                        .c(
                            brickHiddenAddress.f()?.copy(
                                selectedValue = selectedSuggestion?.value,
                            )
                        )
                        .a(
                            brickHiddenAddress.h(),
                            BrickRegistrations[HiddenBrickBuilder::class].keys.first(),
                        )
                )
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getHiddenBrick(): FloxBrick<HiddenBrickData>? {
        val id = autocompleteData.hiddenBrick
        // The referenced brick must exist and hold hidden brick data
        return id?.let {
            // Throws IllegalArgumentException if the id resolves to no brick or to one without
            // HiddenBrickData. Returns null when no hiddenBrick id is set.
            requireNotNull(flox.v(it).takeIf { brick -> brick.f() is HiddenBrickData }) as FloxBrick<HiddenBrickData>
        }
    }

    private fun getSuggestionWithExactlyWrittenText() = getText()?.let { textToFind ->
        filteredSuggestions.find {
            it.label.normalized().equals(textToFind.normalized(), true)
        }
    }

    private fun getOnlySuggestion() = filteredSuggestions.singleOrNull()

    private fun isFilterEnabled() = autocompleteData.automaticallyFiltered == true

    private fun isSelectOnFocusLost() = autocompleteData.isSelectionRequired == true

    private fun setSuggestions(suggestions: List<InputAutoCompleteSuggestionData>) {
        allSuggestions = suggestions
        filteredSuggestions = suggestions
    }

    companion object {
        private const val RIGHT_CARET_ID = "autocomplete_right_caret"
    }
}
