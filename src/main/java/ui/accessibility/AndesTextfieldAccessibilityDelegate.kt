/*
 * Supplies a spoken description for an AndesTextfield by replacing the accessibility node's
 * content description. The description is assembled from the field's label, helper, prefix, typed
 * text or placeholder, suffix and character counter. buildContentDescription gathers these pieces
 * through the small helpers below and picks one of three layouts by the field's state.
 */
package ui.accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.resources5.StringIds
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.content.AndesTextfieldLeftContent
import com.quanerex.android.andesui.textfield.content.AndesTextfieldRightContent
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.andesui.utils.a

class AndesTextfieldAccessibilityDelegate(private val andesTextfield: AndesTextfield) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The description is rebuilt on every node initialization, so it follows the field's
        // current text and state.
        info.contentDescription = buildContentDescription(andesTextfield)
        AccessibilityNodeInfoCompat.wrap(info).O0(false)
    }

    private fun buildContentDescription(textfield: AndesTextfield): String? {
        // A null label counts as empty, and only a non-empty one is passed through a(','). The
        // helper text below is handled the same way.
        val label = (textfield.label ?: "").let { title ->
            if (title.isNotEmpty()) {
                title.a(',')
            } else {
                title
            }
        }
        val helper = (textfield.helper ?: "").let { text ->
            if (text.isNotEmpty()) {
                text.a(',')
            } else {
                text
            }
        }
        val placeholder = textfield.placeholder ?: ""

        val prefix = prefixText(textfield)
        val suffix = suffixText(textfield)
        val text = textOf(textfield)
        val counterText = buildCounterText(textfield.counter, text, textfield.showCounter)

        // Typed text wins, and the placeholder is read only while the field is empty.
        val optionalText: String = chooseText(text, placeholder)
        val requiredText: String = requiredSuffix()

        // Pieces are joined with single spaces even when some are empty. If the whole string is
        // blank, takeIf gives null and the node gets no description.
        val contentDescription =
            "$label $helper $prefix $optionalText $suffix $counterText".takeIf {
                it.isNotBlank()
            }
        // Read-only fields leave out the helper, suffix and counter.
        val readonlyText = "$label $prefix $optionalText".takeIf { it.isNotBlank() }
        val errorText =
            "$label $requiredText $helper $prefix $optionalText $suffix $counterText".takeIf {
                it.isNotBlank()
            }

        // DISABLED reads the same as IDLE. ERROR adds the error-state text right after the label.
        return when (textfield.state) {
            AndesTextfieldState.IDLE, AndesTextfieldState.DISABLED -> contentDescription
            AndesTextfieldState.READONLY -> readonlyText
            AndesTextfieldState.ERROR -> errorText
        }
    }

    /**
     * The result is empty when counter is 0 or showCounter is false. Otherwise, with counter 50,
     * an empty field formats counterMaxLength with 50, and the text "hello" formats
     * counterProgress with 5 and 50. Both results start with a comma.
     */
    private fun buildCounterText(counter: Int, text: String, showCounter: Boolean): String =
        if (counter != 0 && showCounter) {
            if (text.isEmpty()) {
                ",${andesTextfield.context.getString(StringIds.counterMaxLength, andesTextfield.counter)}"
            } else {
                ",${andesTextfield.context.getString(StringIds.counterProgress, text.length, andesTextfield.counter)}"
            }
        } else {
            ""
        }

    private fun prefixText(textfield: AndesTextfield) =
        if (textfield.leftContent == AndesTextfieldLeftContent.PREFIX) {
            val prefix: CharSequence =
                (textfield.leftComponent.getChildAt(0) as TextView).text

            prefix.a(',')
        } else {
            ""
        }.toString()

    private fun suffixText(textfield: AndesTextfield) =
        if (textfield.rightContent == AndesTextfieldRightContent.SUFFIX) {
            val suffix: CharSequence =
                (textfield.rightComponent.getChildAt(0) as TextView).text
            suffix.a(',')
        } else {
            ""
        }.toString()

    private fun textOf(textfield: AndesTextfield) =
        textfield.textComponent.text.toString()

    /**
     * This is the error-state string followed by a comma, and it is used only in the ERROR layout.
     */
    private fun requiredSuffix() = "${andesTextfield.context.getString(StringIds.errorState)},"

    private fun chooseText(text: String, placeholder: String) =
        text.ifEmpty { placeholder }
}
