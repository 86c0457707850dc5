/*
 * An autocomplete text input driven by Flox data. On bind it stores the original data, resets both
 * suggestion lists and, when enabled, places a chevron caret brick on the right that opens the
 * menu. Typing clears any selection and either refilters all suggestions off the main thread into
 * the list the menu delegate reads, or drops them and hides the menu. Picking a row, or losing
 * focus while a selection is required, writes the suggestion text with listeners paused and copies
 * its data into a referenced hidden brick. Showing and dismissing the menu swap the caret between
 * up and down chevrons.
 */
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
import com.quanerex.android.addresses.core.framework.flox.events.performer.create
import app.addresses2.AddressesInputSavedState
import com.quanerex.android.andesui.floatingmenu.AndesFloatingMenu
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItemSimple
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.andesui.textfield.AndesTextfieldAutocomplete
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stringutils.normalized

class AndesAutocompleteTextFieldFloxWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFloxTextInput<AndesTextfieldAutocomplete, AddressesInputSavedState, InputAutoCompleteData>(context, attrs, defStyleAttr) {

    /**
     * Kept so that a newer keystroke can cancel a filter still running; it is reset to null once
     * the job completes.
     */
    private var filterJob: Job? = null
    /**
     * Assigned only in bind, and it is lateinit, so any listener reading it before the first bind
     * throws.
     */
    private lateinit var autocompleteData: InputAutoCompleteData
    /**
     * The full list from the bound data; filteredSuggestions is the subset that the menu delegate
     * renders and that focus loss searches.
     */
    private var allSuggestions: List<InputAutoCompleteSuggestionData> = listOf()
    private var filteredSuggestions: List<InputAutoCompleteSuggestionData> = listOf()
    /**
     * Cleared on every user edit; its menu row is drawn with right content visible.
     */
    private var selectedSuggestion: InputAutoCompleteSuggestionData? = null

    init {
        addTextField(AndesTextfieldAutocomplete(context))
        attachSuggestionsDelegate()
        attachShowListener()
        attachDismissListener()
        setTouchListener()
    }

    /**
     * Suggestions come from originalData, but the reopen check uses data.suggestions. The menu is
     * reopened only when the field is focused, filtering is off and that list is non-empty.
     */
    override fun bind(flox: Flox, data: InputAutoCompleteData, originalData: InputAutoCompleteData) {
        autocompleteData = originalData
        setSuggestions(originalData.suggestions ?: listOf())
        if(hasFocus() && !isFilterEnabled() && !data.suggestions.isNullOrEmpty()) refreshSuggestionsMenu()
        updateCaret("andes_ui_chevron_down_24")
        super.bind(flox, data, originalData)
    }

    override fun onUserTextChanged() {
        // Any edit drops the earlier choice; passing null leaves the text and the hidden brick
        // untouched.
        selectSuggestion(null)
        if (autocompleteData.isAutomaticallyFiltered == true) {
            // Cancelling first stops results computed for older text from overwriting those for
            // the newest text.
            filterJob?.cancel()
            val scope = flox.coroutineScope
            // With no coroutine scope nothing is launched and filterJob stays null. The filtering
            // runs on Default, and the result is assigned back on Main.
            filterJob = scope?.launch(Dispatchers.Main) {
                filteredSuggestions = withContext(Dispatchers.Default) {
                    // A missing filtering mode yields an empty list through orEmpty, so the menu
                    // will not open.
                    autocompleteData.automaticFilteringMode?.filter(
                        items = allSuggestions,
                        text = text.orEmpty(),
                        stringConverter = { it.text.orEmpty() },
                    ).orEmpty()
                }
                refreshSuggestionsMenu()
                filterJob = null
            }
        } else {
            // Without automatic filtering, typing empties both lists until the next bind supplies
            // suggestions again.
            setSuggestions(emptyList())
            textField.hideSuggestions()
        }
    }

    override fun onFocusOut() {
        super.onFocusOut()
        // An exact match is preferred, else the single filtered suggestion. For example, with
        // filtered ["Main St"] and text "ma", Main St is chosen; with two entries and no exact
        // match, nothing is chosen and the text is cleared.
        if (isSelectOnFocusLost() && selectedSuggestion == null) {
            selectSuggestion(getSuggestionWithExactlyWrittenText() ?: getOnlySuggestion())
            if (selectedSuggestion == null) {
                // The flag is off only for this write and restored right after, as in
                // selectSuggestion.
                shouldPerformListeners = false
                text = ""
                shouldPerformListeners = true
            }
        }
    }

    /**
     * Rebuilt through createState on every read rather than cached.
     */
    override val state get() = createState()

    override var textfieldState: AndesTextfieldState
        get() = textField.state
        set(value) { textField.state = value }

    override var inputType: Int
        get() = textField.inputType
        set(value) { textField.inputType = value }

    override var text: String?
        get() = textField.text
        set(value) { textField.text = value }

    override var textFilter: InputFilter?
        get() = textField.textFilter
        set(value) { textField.textFilter = value }

    override fun hideRightComponent() {
        textField.setRightContent(null)
    }

    override fun setCounter(maxCharacters: Int) {
        // no-op
    }

    override fun setHelper(helper: String?) {
        textField.setHelper(helper)
    }

    override fun setLabel(label: String) {
        textField.setLabel(label)
    }

    override fun setMaxLines(maxLines: Int) {
        // no-op
    }

    override fun setPlaceholder(placeholder: String) {
        textField.setPlaceholder(placeholder)
    }

    override fun setSelection(index: Int) {
        textField.setSelection(index)
    }

    override fun setTextWatcher(watcher: TextWatcher?) {
        textField.setTextWatcher(watcher)
    }

    override fun showLoadingIndicator() {
        textField.setIndeterminate()
    }

    override fun showRightAction(icon: String, listener: OnClickListener?) {
        textField.setRightIcon(icon, listener)
    }

    private fun updateCaret(caretIcon: String?) {
        // When showCaret is not true this does nothing, so the show and dismiss listeners also
        // leave the right side alone.
        if (autocompleteData.showCaret == true) {
            // The click action focuses the field, then tries to open the menu. The builder key is
            // the first key registered for IconBrickBuilder.
            FloxBrick.FloxBrickBuilder<IconBrickData>()
                .withData(
                    IconBrickData(
                        name = caretIcon,
                        type = IconBrickData.Type.LOCAL,
                        onClick = listOf(
                            create {
                                requestFocus()
                                refreshSuggestionsMenu()
                            }
                        )
                    )
                ).build(RIGHT_CARET_ID, BrickRegistrations[IconBrickBuilder::class].keys.first())
                .let { rightBrick = it }

            // Runs after rightBrick is replaced so the new caret is displayed.
            refreshRightComponent()
        }
    }

    private fun refreshSuggestionsMenu() {
        // This path never opens the menu for an empty filtered list, even when emptyText would add
        // a placeholder row.
        if(filteredSuggestions.isNotEmpty() && textfieldState != AndesTextfieldState.DISABLED)
            textField.showSuggestions()
    }

    private fun attachDismissListener() {
        textField.setOnDismissListener(object : AndesFloatingMenu.OnDismissListener {
            override fun onDismiss() {
                updateCaret("andes_ui_chevron_down_24")
            }
        })
    }

    private fun attachShowListener() {
        textField.setOnShowListener(object : AndesFloatingMenu.OnShowListener {
            override fun onShow() {
                updateCaret("andes_ui_chevron_up_24")
            }
        })
    }

    private fun setTouchListener() {
        textField.setOnTouch {
            // On finger lift with filtering on, the filter is reset to the full list, so a tap
            // shows every choice whatever text is typed.
            if (it.actionMasked == MotionEvent.ACTION_UP && isFilterEnabled()) {
                filteredSuggestions = allSuggestions
                refreshSuggestionsMenu()
            }
        }
    }

    private fun attachSuggestionsDelegate() {
        textField.setSuggestionsDelegate(
            object : AndesListDelegate {
                // Three suggestions give 3 rows; zero suggestions with a non-blank emptyText give
                // 1; zero with a blank one give 0.
                override fun getItemCount(andesList: AndesList): Int {
                    // One extra row is shown for the empty text when there are no suggestions
                    return filteredSuggestions.size.coerceAtLeast(
                        if (autocompleteData.emptyText.isNullOrBlank()) 0 else 1
                    )
                }

                override fun onItemClick(andesList: AndesList, itemPosition: Int) {
                    // A position past the list, such as the empty-text row, yields null. That only
                    // clears the selection, so onSelected is skipped but onSuggestionSelected is
                    // still sent.
                    selectSuggestion(suggestionAt(itemPosition))
                    selectedSuggestion?.onSelected?.sendEvents(flox)
                    autocompleteData.onSuggestionSelected?.sendEvents(flox)
                }

                override fun getItem(andesList: AndesList, view: View, itemPosition: Int): AndesListViewItemSimple {
                    // A null suggestion renders the emptyText placeholder row.
                    val suggestion = suggestionAt(itemPosition)
                    return AndesListViewItemSimple(
                        context = context,
                        mainText = if (suggestion != null)
                            suggestion.text.orEmpty()
                        else autocompleteData.emptyText.orEmpty(),
                        supportingText = suggestion?.title,
                        rightContentVisible = suggestion != null &&
                                suggestion == selectedSuggestion,
                        size = AndesListViewItemSize.MEDIUM,
                    )
                }

                private fun suggestionAt(position: Int) =
                    filteredSuggestions.getOrNull(position)
            }
        )
    }

    private fun selectSuggestion(suggestion: InputAutoCompleteSuggestionData?) {
        selectedSuggestion = suggestion
        if (suggestion != null) {
            // The hidden brick is updated before the text is written, and both happen with
            // listeners off.
            shouldPerformListeners = false
            selectParsedSuggestion()
            text = suggestion.text.orEmpty()
            shouldPerformListeners = true
        }
    }

    private fun selectParsedSuggestion() {
        // Nothing is registered when no hiddenBrick id is configured.
        getHiddenBrick()?.let { brickHiddenAddress ->
            flox.registerBricks(
                listOf(
                    FloxBrick.FloxBrickBuilder<HiddenBrickData>()
                        .withData(
                            brickHiddenAddress.data?.copy(
                                value = selectedSuggestion?.data,
                            )
                        )
                        .build(
                            brickHiddenAddress.id,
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
            // If the brick's data is of another type, takeIf yields null and requireNotNull throws
            // IllegalArgumentException instead of returning null.
            requireNotNull(flox.getBrick(it).takeIf { brick -> brick.data is HiddenBrickData }) as FloxBrick<HiddenBrickData>
        }
    }

    private fun getSuggestionWithExactlyWrittenText() = text?.let { textToFind ->
        filteredSuggestions.find {
            // Both sides are normalized and compared ignoring case, so "MAIN st" matches "Main
            // St".
            it.text.normalized().equals(textToFind.normalized(), true)
        }
    }

    /**
     * singleOrNull returns null for both zero and two or more filtered suggestions.
     */
    private fun getOnlySuggestion() = filteredSuggestions.singleOrNull()

    /**
     * A null flag counts as disabled.
     */
    private fun isFilterEnabled() = autocompleteData.isAutomaticallyFiltered == true

    private fun isSelectOnFocusLost() = autocompleteData.isSelectionRequired == true

    /**
     * Setting suggestions also resets the filter, so the menu shows the whole list until the next
     * filtering pass.
     */
    private fun setSuggestions(suggestions: List<InputAutoCompleteSuggestionData>) {
        allSuggestions = suggestions
        filteredSuggestions = suggestions
    }

    companion object {
        /**
         * Id of the caret icon brick placed in the right component.
         */
        private const val RIGHT_CARET_ID = "autocomplete_right_caret"
    }
}
