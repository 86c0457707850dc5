/*
 * Shows a challenge's list of user-entered rows and lets the user add, edit, remove, validate and
 * submit them. Each row exists twice, at the same index: as raw InputModel values in
 * inputModelRows and as display texts in filteredRows, which FilteredItemsAdapter renders. Add and
 * edit go through InputFormDialog and come back in onInputsSaved; removal and edit requests come
 * from the row views; after each change the action buttons are re-evaluated against the HAS_ITEMS
 * and EMPTY_ITEMS conditions. Button taps run handleAction, which checks the summed-value
 * validations before submitRows hands the rows to mainViewModel as request bodies.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remedy.adapters.FilteredItemsAdapter
import resources.LayoutIds
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import app.validation3.ValidationFactory
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.FilteredItemRow
import com.quanerex.android.remedy.dtos.FilteredRowText
import com.quanerex.android.remedy.dtos.InputListForm
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.dtos.ItemRow
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.remedy.dtos.RemoteValidation
import com.quanerex.android.remedy.dtos.TextItem
import com.quanerex.android.remedy.dtos.ValidationErrorMessage
import com.quanerex.android.remedy.dtos.bodies.ChallengeBodyList
import com.quanerex.android.remedy.dtos.bodies.RelationChallengeBody
import com.quanerex.android.remedy.dtos.types.Behaviours
import com.quanerex.android.remedy.dtos.types.Conditions
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.models.BehaviourEvaluator
import com.quanerex.android.remedy.widgets.FilteredItemView
import decoration.DividerItemDecoration
import snackbar.ConformitySnackbar
import java.math.BigDecimal

class InputListFormFragment: ChallengeBaseFragment(), FilteredItemView.FilteredItemListener, InputFormDialog.InputsSavedListener,
    ConfirmationDialog.ActionListener {

    /**
     * Built once the rows are known in onViewCreated and given filteredRows, whose later changes
     * are followed by the matching notify calls.
     */
    private lateinit var mAdapter: FilteredItemsAdapter
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it is only
     * available after onActivityCreated.
     */
    private lateinit var mSharedChallengeViewModel: ActionViewModel
    private var inputListForm: InputListForm? = null

    private var itemRow: ItemRow? = null
    /**
     * Must be built before any button is bound, because applyConditionalBehaviour evaluates
     * through it.
     */
    private lateinit var conditionalMapper: BehaviourEvaluator
    /**
     * Holds each row's inputs and must stay index-aligned with filteredRows, because edits,
     * removals and the dialogs address both lists by the same position.
     */
    private val inputModelRows = ArrayList<List<InputModel>>()
    private val filteredRows = ArrayList<FilteredItemRow>()
    /**
     * Counter received from the dialog for a row, keyed by row position; keys are shifted down
     * when a row before them is removed.
     */
    private val counterByPosition = HashMap<Int, Int>()

    companion object {
        fun create(): InputListFormFragment = InputListFormFragment()

        @JvmStatic
        private fun compareValidations(remoteValidation1: RemoteValidation, remoteValidation2: RemoteValidation): Int {
            return remoteValidation1.priority.compareTo(remoteValidation2.priority)
        }
    }

    override fun getLayoutResId(): Int = LayoutIds.fragment_input_list_form

    override fun shouldSkipContent() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSharedChallengeViewModel = ViewModelProvider(requireActivity()).get(ActionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        val challenge = mainViewModel.challengeResponse.value
        inputListForm = challenge?.challenge?.inputListForm


        // Form related data
        itemRow = inputListForm?.itemRow
        // convert each list of raw inputs into a row of input models
        inputListForm?.itemList?.forEach {

            val inputModels = arrayListOf<InputModel>()
            val inputs = InputModel.convertInputList(it)
            inputModels.addAll(inputs)

            inputModelRows.add(inputModels)
        }
        val textList = itemRow?.textList ?: listOf()

        //only build rows when they are present
        if (inputModelRows.isNotEmpty()) {
            // Each row gets texts built from the same itemRow templates, filled in with that row's
            // own input values.
            for (rowInputs in inputModelRows) {
                val filteredTexts =
                    buildFilteredTexts(mTextList = textList, rowInputs = rowInputs)
                val filteredItem = FilteredItemRow(
                    itemRow?.inputAction, filteredTexts
                )
                filteredRows.add(filteredItem)
            }
        }

        mAdapter = FilteredItemsAdapter(filteredRows, this)

        view.findViewById<RecyclerView>(ResourceIds.item_list_form_recycler_view)!!.apply {
            isNestedScrollingEnabled = true
            addItemDecoration(DividerItemDecoration(context, true))
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        view.findViewById<TextView>(ResourceIds.item_list_form_action_label)!!.text = inputListForm?.action?.label

        // Both conditions read filteredRows at evaluation time, so the result changes as rows are
        // added or removed.
        conditionalMapper = BehaviourEvaluator(
            hashMapOf(
                Conditions.HAS_ITEMS to {
                    filteredRows.isNotEmpty()
                },
                Conditions.EMPTY_ITEMS to {
                    filteredRows.isEmpty()
                }

            )
        )

        // The first three challenge actions go to the primary, secondary and tertiary buttons; if
        // an action is missing, its button is left as it is.
        bindActionButton(mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(0), ResourceIds.item_list_form_primary_button)
        bindActionButton(mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(1), ResourceIds.item_list_form_secondary_button)
        bindActionButton(mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(2), ResourceIds.item_list_form_tertiary_button)

        view.findViewById<TextView>(ResourceIds.item_list_form_action_label)!!.setOnClickListener(::onTitleClick)
        view.findViewById<ImageView>(ResourceIds.item_list_form_action_icon)!!.setOnClickListener(::onActionIconClick)
    }

    override fun onActionSelected(action: Action?) {
        action ?: return
        // A post chosen in the confirmation dialog submits the rows without running the
        // validations again.
        if ("post".equals(action.type, true)) {
            submitRows()
        } else {
            mSharedChallengeViewModel.postAction(action)
        }
    }

    private fun onActionButtonClick(action: Action, view: View) {
        handleAction(action)
    }

    fun handleAction(action: Action) {

        // a post action carrying a value is sent directly
        if ("post".equals(action.type, true) && action.value != null) {
            mainViewModel.setStatusText(action.value)
            return
        }

        //remote validations
        val validation = buildValidationMessage()
        // Needs at least one row and no validation error; with zero rows and no error, showError
        // gets an empty message and nothing is shown.
        val canProceed = inputModelRows.isNotEmpty() && validation.errorMessage.isNullOrEmpty()

        if (canProceed) {
            when {
                "open-modal".equals(action.type, true) && action.popUp != null -> openConfirmationDialog(action.popUp)
                "post".equals(action.type, true) -> submitRows()
                else -> mSharedChallengeViewModel.postAction(action)
            }
        } else showError(validation.errorMessage)



    }

    private fun onTitleClick(view: View) {
        onFooterActionClick()
    }

    private fun onActionIconClick(view: View) {
        onFooterActionClick()
    }

    private fun bindActionButton(action: Action?, id: Int) {
        if (action == null) return
        requireView().findViewById<AndesButton>(id)!!.apply {
            visibility = View.VISIBLE
            text = action.label
            hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
            setOnClickListener { onActionButtonClick(action, it) }
            // Runs after the visibility is set to VISIBLE, so VISIBLE is the fallback when the
            // action has no visibility condition.
            applyConditionalBehaviour(this, action.conditionalBehaviour)
        }
    }

    private fun applyConditionalBehaviour(button: AndesButton, map: HashMap<Behaviours, Conditions>?) {
        // The button's current state is passed as the default, to be used when the map holds no
        // condition for that behaviour.
        button.isEnabled = conditionalMapper.evaluate(Behaviours.ENABLED, map, button.isEnabled)
        val isVisible = conditionalMapper.evaluate(Behaviours.VISIBLE, map, button.visibility == View.VISIBLE)
        button.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }


    override fun onActionSelected(position: Int, action: Action) {
        // Called from a row view with the row's position, which indexes both row lists and
        // counterByPosition.
        when (action.type) {
            "open-modal" -> openInputDialog(isForEditing = true, itemPosition = position, counter = counterByPosition[position])
            "remove-item" -> {
                filteredRows.removeAt(position)
                inputModelRows.removeAt(position)
                // Drops the removed key and moves every higher key down by one: with counters
                // {0:a, 1:b, 2:c}, removing row 1 leaves {0:a, 1:c}.
                val shifted = counterByPosition.filterKeys { it != position }
                    .mapKeys { if (it.key > position) it.key - 1 else it.key }
                counterByPosition.clear()
                counterByPosition.putAll(shifted)
                mAdapter.notifyDataSetChanged()
                // Removing the last row can turn HAS_ITEMS false, so the buttons are evaluated
                // again.
                updateButtonStates()
            }
        }
    }

    /**
     * Applies each button's conditional behaviour again after the row count changes, using the
     * same action indexes as in onViewCreated.
     */
    private fun updateButtonStates() {
        (view?.findViewById<View>(ResourceIds.item_list_form_primary_button) as AndesButton).let { button ->
            val conditionalBehaviour =
                mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(0)?.conditionalBehaviour
            applyConditionalBehaviour(button, conditionalBehaviour)
        }

        (view?.findViewById<View>(ResourceIds.item_list_form_secondary_button) as AndesButton).let { button ->
            val conditionalBehaviour =
                mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(1)?.conditionalBehaviour
            applyConditionalBehaviour(button, conditionalBehaviour)
        }

        (view?.findViewById<View>(ResourceIds.item_list_form_tertiary_button) as AndesButton).let { button ->
            val conditionalBehaviour =
                mainViewModel.challengeResponse.value?.challenge?.actions?.getOrNull(2)?.conditionalBehaviour
            applyConditionalBehaviour(button, conditionalBehaviour)
        }
    }

    override fun onInputsSaved(mInputModelList: List<InputModel>, position: Int, isEditing: Boolean, counter: Int) {

        val mTextList = itemRow?.textList
        val filteredTexts = buildFilteredTexts(mTextList = mTextList ?: listOf(), mInputModelList)

        // Keep the first counter received for this position
        val counterKey = if (isEditing) position else filteredRows.size
        // An existing counter for the key is never overwritten, so later saves for the same row
        // keep the first value.
        if (counterByPosition[counterKey] == null) {
            counterByPosition[counterKey] = counter
        }
        if (isEditing) {
            filteredRows[position].setFilteredTextList(filteredTexts)
            // The old input list is replaced at the same index, so the row keeps its place in both
            // lists.
            inputModelRows.removeAt(position)
            inputModelRows.add(position, mInputModelList)
            mAdapter.notifyItemChanged(position)
        } else {
            val filteredItem = FilteredItemRow(
                itemRow?.inputAction, filteredTexts
            )
            filteredRows.add(filteredItem)
            inputModelRows.add(mInputModelList)
            mAdapter.notifyItemInserted(filteredRows.size - 1)
        }
        updateButtonStates()
    }

    private fun openInputDialog(isForEditing: Boolean, itemPosition: Int, counter: Int?) {
        val dialog = InputFormDialog.create()
        dialog.setListener(this)
        val bundle = Bundle()
        bundle.putBoolean("isForEditing", isForEditing)
        // The dialog always gets the form's modal; only an edit also gets the position, counter
        // and that row's inputs.
        bundle.putParcelable("modal", inputListForm?.modal)

        if (isForEditing) {
            bundle.putInt("position", itemPosition)
            // A row with no stored counter opens with counter 1.
            bundle.putInt("counter", counter ?: 1)
            // Copied into an ArrayList because the bundle stores a parcelable ArrayList.
            bundle.putParcelableArrayList("rowInputs", ArrayList(inputModelRows[itemPosition]))
        }
        dialog.arguments = bundle
        activity?.supportFragmentManager?.let { dialog.show(it, "dialog_form") }
    }

    private fun openConfirmationDialog(up: PopUp) {
        val dialog = ConfirmationDialog.create()
        dialog.setActionListener(this)

        val bundle = Bundle()
        bundle.putParcelable("popup", up)

        dialog.arguments = bundle
        activity?.supportFragmentManager?.let { dialog.show(it, "dialog_form") }

    }

    /**
     * Builds one ChallengeBodyList per row, in row order, and gives the whole list to
     * mainViewModel.
     */
    fun submitRows() {

        val list = ArrayList<ChallengeBodyList>()

        inputModelRows.forEach {
            val rowBody = ChallengeBodyList()
            // Declared per row, so when one dynamic input sets it, later dynamic inputs in the
            // same row without a trailing digit reuse that value.
            var counter: Int? = null

            it.forEach {
                if (it.isDynamicInput == true) {
                    // A trailing digit in the type becomes the counter: type "amount_2" gives
                    // counter 2 and is sent under the name "amount2".
                    if (it.type.last().isDigit()) {
                        counter = it.type.last().digitToInt()
                    }

                    rowBody.add(
                        RelationChallengeBody(
                            it.type.replace("_", "").removeSuffix("_"), it.value, null, counter
                        )
                    )
                } else {
                    rowBody.add(
                        RelationChallengeBody(
                            it.type,
                            it.value,
                            it.prefix?.itemSelected?.type,
                            null)
                    )
                }

            }
            list.add(rowBody)
        }
        mainViewModel.setChallengeBodyLists(list)
    }

    private fun buildFilteredTexts(
        mTextList: List<TextItem>, rowInputs: List<InputModel>
    ): ArrayList<FilteredRowText> {

        val filteredTextList = arrayListOf<FilteredRowText>()

        // Templates with an inputType yield a text only when the row has a matching input; other
        // templates always yield one text and need a defaultText.
        mTextList.forEach { textItem ->
            if (textItem.inputType != null) {
                addFilteredTexts(textItem, filteredTextList, rowInputs)
            } else {
                filteredTextList.add(filterRowText(textItem.defaultText!!, rowInputs, textItem.type))
            }
        }
        return filteredTextList
    }

    /**
     * For each row input whose type equals the template's inputType, ignoring case, adds one text
     * for every textValue whose inputValue matches the input's value; if none matches, it adds the
     * defaultText when one exists.
     */
    private fun addFilteredTexts(
        textItem: TextItem, filteredTextList: ArrayList<FilteredRowText>, rowInputs: List<InputModel>
    ) {
        rowInputs.forEach { input ->

            if (textItem.inputType.equals(input.type, true)) {

                var useDefault = true

                textItem.textValue.forEach { textValue ->

                    val text = textValue.text

                    if (textValue.inputValue.equals(input.value, true)) {
                        filteredTextList.add(filterRowText(text, rowInputs, textItem.type))
                        useDefault = false
                    }
                }
                if (useDefault && textItem.defaultText != null) {
                    filteredTextList.add(
                        filterRowText(textItem.defaultText, rowInputs, textItem.type)
                    )
                }
            }
        }
    }

    /**
     * Replaces each input type that occurs in the text with that input's display value: text "Pay
     * amount" with an input of type "amount" and value "10" becomes "Pay 10".
     */
    private fun filterRowText(rawText: String, rowInputs: List<InputModel>, textType: String): FilteredRowText {

        var text = rawText
        val filteredList = ArrayList<InputModel>()

        rowInputs.forEach { input ->
            if (text.contains(input.type, ignoreCase = false)) {
                filteredList.add(input)
            }
        }

        filteredList.forEach { it ->
            val textToReplace = if ("dropdown" == it.viewType) {
                // A dropdown shows the label of the item whose value equals the selected value; if
                // no item matches, that placeholder stays unchanged.
                it.items?.firstOrNull { item -> item.value == it.value }?.label
            } else {
                it.value
            }
            if (textToReplace != null) {
                // The type is used as a regex pattern, so its metacharacters are interpreted; the
                // value is put in literally.
                val regex = Regex(pattern = it.type)
                text = text.replace(regex, Regex.escapeReplacement(textToReplace))
            }
        }

        return FilteredRowText(
            text, textType
        )
    }

    /**
     * Returns the last error in priority order, or an empty message when there are no validations
     * or none fails.
     */
    private fun buildValidationMessage(): ValidationErrorMessage {

        val validations = inputListForm?.validations
        var validationErrorMessage = ValidationErrorMessage("")

        if (validations.isNullOrEmpty()) return validationErrorMessage

        (validations as MutableList<RemoteValidation>).sortWith { remoteValidation1, remoteValidation2 ->
            compareValidations(remoteValidation1, remoteValidation2)
        }

        validations.forEach { remoteValidation ->
            var sum = BigDecimal.ZERO
            inputModelRows.forEach {
                it.forEach {
                    // Empty values are skipped, so they add nothing to the sum.
                    if (it.value.isNullOrEmpty()) return@forEach
                    if (remoteValidation.target.equals(it.type, ignoreCase = true)) {
                        sum += it.value!!.toBigDecimal()
                    }
                }
            }

            // A sum of zero or less is not validated at all; a positive sum is checked as its
            // decimal string, e.g. "15.5".
            if (sum.signum() > 0) {
                val validation = ValidationFactory.makeValidation(listOf(remoteValidation), sum.toDouble().toString())
                // A later failing validation replaces an earlier one, so the message shown belongs
                // to the failing validation that comes last after sorting.
                if (!validation.errorMessage.isNullOrEmpty()) validationErrorMessage = validation
            }
        }

        return validationErrorMessage
    }

    // Opens the input or confirmation dialog for the footer action, or forwards it
    fun onFooterActionClick() {

        val footerActionType = inputListForm?.action?.type
        val popUp = inputListForm?.action?.popUp

        if (footerActionType.equals("open-modal", true)) {
            // A footer open-modal action without a popUp opens the input dialog for a new row;
            // position -1 is not passed to the dialog when adding.
            if (popUp == null) openInputDialog(false, -1, null) else {
                openConfirmationDialog(popUp)
            }
        } else {
            mSharedChallengeViewModel.postAction(inputListForm?.action)
        }
    }

    private fun showError(errorMessage: String?) {
        // Null or empty messages show nothing, so a failed check with no error text stays silent.
        if (errorMessage.isNullOrEmpty()) return
        ConformitySnackbar(
            requireContext(),
            view?.findViewById<View>(ResourceIds.item_list_form_primary_button)!!,
            AndesSnackbarType.ERROR,
            errorMessage,
            AndesSnackbarDuration.SHORT
        ).show()
    }
}
