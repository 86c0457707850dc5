/*
 * Inserts chars one at a time at the cursor of a themed RemedyEditText, as typing would, and reads
 * back the text the mask leaves.
 */
package com.quanerex.android.remedy.widgets

import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.remedy.dtos.Mask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A masked field: typed chars fill the mask's slots with its literals put in between, a full mask
 * takes no more, and deleting removes the last char typed.
 */
@RunWith(RobolectricTestRunner::class)
class RemedyEditTextTest {

    @Test
    fun typedCharsFillTheSlotsAroundTheMasksLiterals() {
        val field = RemedyEditText(ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light), null)
        field.setMask(Mask(representation = '#', pattern = "##-##"))
        // Each char goes in at selectionEnd, so the cursor position the mask leaves after its own
        // edits decides where the next char lands.
        val type = { chars: String -> chars.forEach { field.text!!.insert(field.selectionEnd, it.toString()) } }

        type("12")
        assertEquals("12-", field.text.toString())
        // Of "345", the 3 and the 4 fill the two slots after the literal; the 5 meets a full mask
        // and is dropped.
        type("345")
        assertEquals("12-34", field.text.toString())
        field.text!!.delete(field.length() - 1, field.length())
        assertEquals("12-3", field.text.toString())
    }

    @Test
    fun deletingTheSlotCharBeforeALiteralRemovesThatChar() {
        val field = RemedyEditText(ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light), null)
        field.setMask(Mask(representation = '#', pattern = "##-##"))
        "1234".forEach { field.text!!.insert(field.selectionEnd, it.toString()) }

        // Removing the 2 at index 1 shifts the later slot chars left across the literal: the 3
        // moves before it and the 4 stays after it.
        field.text!!.delete(1, 2)
        assertEquals("13-4", field.text.toString())
    }
}
