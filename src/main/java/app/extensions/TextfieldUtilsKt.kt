/*
 * Returns where the selection starts in the field's text, or -1 when the text holds no selection.
 */
@file:JvmName("TextfieldUtilsKt")

package app.extensions

import android.text.Selection
import com.quanerex.android.andesui.textfield.AndesTextfield

fun AndesTextfield.selectionStart(): Int = Selection.getSelectionStart(text)
