/*
 * Form text field built on an Andes textfield. It can carry a prefix, either a fixed label or a
 * dropdown of prefix items, and an accessory: a progress indicator, icon, link or checkbox. mInput
 * must be set before applyAccessory, setError or setText run. dropdownMode, set by setUpPrefix,
 * decides where helper text appears: in the sub label below, or in the textfield's own helper. It
 * also decides where type comes from: the fixed label, or the dropdown item chosen in
 * onItemSelected. Accessory clicks and checkbox changes are passed to accesoryListener.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.andesui.dropdown.AndesDropDownForm
import com.quanerex.android.andesui.dropdown.AndesDropDownItem
import com.quanerex.android.andesui.dropdown.utils.AndesDropDownDelegate
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.dtos.Mask
import com.quanerex.android.remedy.dtos.Prefix
import app.remedy.utils.ImageLoaderUtils
import fields.EditableField
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import text.StringUtils
import java.util.ArrayList

open class KycTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AndesDropDownDelegate, EditableField {

    lateinit var mInput: InputModel
    /**
     * Last state of the checkbox accessory. It is updated on each tap and compared in
     * applyAccessory.
     */
    private var checkboxChecked = false
    val editText: AndesTextfield
    private val dropdownForm: AndesDropDownForm
    protected val subLabel: TextView
    /**
     * Becomes true once a dropdown prefix is set up; a later fixed prefix switches it back off.
     */
    private var dropdownMode = false
    var accesoryListener: RemedyTextFieldOption.OptionListener? = null

    /**
     * Last helper text set; clearErrorState shows it again when the field leaves the error state.
     */
    private var helperText = ""
    private var fixedPrefix: String? = null
    private var prefix: Prefix? = null

    init {
        inflate(context, LayoutIds2.remedy_kyc_text_field, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each lookup uses !!, so construction throws if the inflated layout lacks any of these
        // views.
        editText = findViewById(ResourceIds.remedy_kyc_text_field_edit_text)!!
        editText.setShowCounter(false)
        dropdownForm = findViewById(ResourceIds.dropdownContainer)!!
        dropdownForm.setDelegate(this)
        subLabel = findViewById(ResourceIds.subLabel)!!
        // Long labels are cut to a single line that ends in an ellipsis.
        editText.findViewById<TextView>(ResourceIds.andes_textfield_label)!!.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    /**
     * Text with leading and trailing characters up to and including space removed; empty when the
     * field holds no text.
     */
    val text: String
        get() = editText.text?.trim { it <= ' ' }?.toString() ?: ""

    /**
     * In fixed mode this is the fixed label. Otherwise it is the type of the dropdown item picked
     * in onItemSelected, or null before any pick.
     */
    val type: String?
        get() = if (!dropdownMode) {
            fixedPrefix
        } else {
            if (prefix?.itemSelected != null) prefix?.itemSelected?.type else null
        }

    fun applyAccessory(type: String?, text: String?, isChecked: Boolean?) {
        val accessory = mInput.accessory
        var icon: String? = null
        // A missing text or icon is passed on as an empty string. The check below also returns
        // when a checkbox accessory has isChecked null, since the stored Boolean never equals
        // null.
        if (accessory != null) {
            // an unchecked checkbox accessory is not applied again while the box is checked
            if (accessory.isChecked != true && "checkbox".equals(accessory.viewType, ignoreCase = true) &&
                this.checkboxChecked != accessory.isChecked
            ) return
            icon = accessory.icon
        }
        setAccessory(type, text ?: "", isChecked, icon ?: "")
    }

    /**
     * Link and icon taps both call onOptionClicked. A checkbox is drawn from checkboxChecked, and
     * null counts as unchecked.
     */
    private fun setAccessory(mode: String?, action: String, checkboxChecked: Boolean?, icon: String) {
        when (mode) {
            "progress" -> editText.setIndeterminate()
            "icon" -> {
                val iconView = findViewById<ImageView>(ResourceIds.remedy_kyc_text_field_icon)!!
                ImageLoaderUtils.loadImage(context, icon, iconView)
                iconView.setOnClickListener { v: View? ->
                    accesoryListener?.onOptionClicked()
                }
            }
            "link" -> editText.setAction(action) { v: View? ->
                accesoryListener?.onOptionClicked()
            }
            "checkbox" -> {
                val status = if (java.lang.Boolean.TRUE == checkboxChecked) AndesCheckboxStatus.SELECTED
                else AndesCheckboxStatus.UNSELECTED
                editText.setCheckbox(action, { v: View ->
                    val checkbox = v as AndesCheckbox
                    // Stored before the listener is notified, so the listener and later
                    // applyAccessory calls see the new state.
                    this.checkboxChecked = checkbox.status == AndesCheckboxStatus.SELECTED
                    accesoryListener?.onOptionChecked(this.checkboxChecked)
                }, status)
            }
        }
    }

    override fun clear() {
        setText("")
        clearErrorState()
    }

    override fun clearErrorState() {
        // Acts only on the error state; a field that is idle or disabled keeps its current state
        // and helper.
        if (AndesTextfieldState.ERROR == editText.state) {
            editText.setState(AndesTextfieldState.IDLE)
            setHelperText(helperText)
        }
    }

    override fun disabled() {
        editText.setState(AndesTextfieldState.DISABLED)
    }

    override fun enabled() {
        editText.setState(AndesTextfieldState.IDLE)
    }

    fun setError(errorText: String?) {
        // A null or empty message falls back to the input's configured error message. The sub
        // label is hidden so only the error shows.
        val helper = if (StringUtils.isEmpty(errorText)) mInput.errorMessage else errorText
        editText.setState(AndesTextfieldState.ERROR)
        editText.setHelper(helper)
        subLabel.visibility = GONE
    }

    fun hasError(): Boolean {
        return editText.state == AndesTextfieldState.ERROR
    }

    fun setHelperText(helperText: String?) {
        // Null is ignored and the previous helper stays.
        if (helperText == null) return
        this.helperText = helperText
        // In dropdown mode the helper goes to the sub label and the textfield's helper is blanked;
        // otherwise it is the other way round.
        if (dropdownMode) setTwoFieldsHelperText(helperText)
        else showHelper(helperText)
    }

    private fun setTwoFieldsHelperText(helperText: String) {
        subLabel.visibility = VISIBLE
        subLabel.text = helperText
        editText.setHelper("")
    }

    private fun showHelper(helperText: String) {
        subLabel.visibility = GONE
        subLabel.text = ""
        editText.setHelper(helperText)
    }

    fun resetAccessory() {
        setAccessory("none", "", false, "")
    }

    fun setInputType(inputType: Int) {
        editText.setInputType(inputType)
    }

    fun setLabel(label: String?) {
        editText.setLabel(label)
    }

    fun setMask(mask: Mask) {
        editText.setTextMask(mask.pattern ?: "", null, null)
    }

    fun setMaxCharacters(maxCharacters: Int) {
        // A limit of zero or below adds no filter.
        if (maxCharacters > 0) {
            editText.setTextFilter(InputFilter.LengthFilter(maxCharacters))
        }
    }

    fun setPlaceHolder(hint: String?) {
        editText.setPlaceholder(hint)
    }

    fun setText(text: String) {
        var inputText = text
        // With a mask, slashes and dashes are stripped so the mask formats the raw characters;
        // "12/34" becomes "1234".
        if (mInput.mask != null) {
            inputText = inputText.replace("/".toRegex(), "")
                .replace("-".toRegex(), "")
        }
        editText.setText(inputText)
    }

    fun setUpPrefix(prefix: Prefix?) {
        if (prefix != null) {
            if ("dropdown".equals(prefix.viewType, ignoreCase = true)) {
                dropdownForm.visibility = VISIBLE
                dropdownForm.setLabel(prefix.title)
                dropdownMode = true
                this.prefix = prefix
                val sampleData = ArrayList<AndesDropDownItem>()
                // One dropdown item per prefix item, titled with its label, or empty when the
                // label is null.
                for ((label) in prefix.prefixItemList) {
                    val dropdownOption = AndesDropDownItem()
                    dropdownOption.title = label ?: ""
                    sampleData.add(dropdownOption)
                }
                // Without a preset value the first item is preselected. With one, nothing is
                // selected (-1) and the value shows as the placeholder.
                val shouldSetUpPlaceholder = prefix.value == null
                dropdownForm.setItems(sampleData, if (shouldSetUpPlaceholder) 0 else -1)
                if (!shouldSetUpPlaceholder) {
                    dropdownForm.setPlaceholder(prefix.value)
                }
            }
            // Only the first item's label is used, and a null label leaves the field without a
            // prefix. Unlike the dropdown case, the prefix object is not stored, so type reads
            // fixedPrefix.
            if ("fixed".equals(prefix.viewType, ignoreCase = true) && prefix.prefixItemList.isNotEmpty()) {
                dropdownMode = false
                val label = prefix.prefixItemList[0].label
                if (label != null) {
                    fixedPrefix = label
                    editText.setPrefix(label)
                }
            }
        }
    }

    override fun onItemSelected(andesDropDown: AndesListDelegate, position: Int) {
        // Maps the picked title back to a prefix item by a case-insensitive label match. With
        // several matches the last one wins; with none, itemSelected keeps its previous value.
        val selectedOption = (dropdownForm.items[position] as AndesDropDownItem).title
        val prefixItems = prefix?.prefixItemList ?: emptyList()
        for (item in prefixItems) {
            if (selectedOption.equals(item.label, ignoreCase = true)) {
                prefix?.itemSelected = item
            }
        }
    }
}
