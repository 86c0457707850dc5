/*
 * Checks that ButtonsLayout gives a SECONDARY button the QUIET hierarchy and its text, and that
 * the kit's attribute id arrays hold only attr resources from the app.
 */
package com.quanerex.android.draftandesui.core.widgets

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.resources5.ResourceIds2
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.draftandesui.model.SecondaryButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsLayoutTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aSecondaryButtonTakesItsHierarchyFromItsLayout() {
        // A null AttributeSet builds the layout with default attributes; the added button is then
        // read back as its first child.
        val layout = ButtonsLayout(context, null)
        layout.addSecondaryButton(SecondaryButton("Later", SecondaryButton.Type.SECONDARY), null)

        val button = layout.getChildAt(0) as AndesButton
        assertEquals(AndesButtonHierarchy.QUIET, button.hierarchy)
        assertEquals("Later", button.text.toString())
    }

    @Test
    fun theKitsAttributeIdsNameDeclaredAttributes() {
        val resources = context.resources
        val holders = listOf(ResourceIds2::class.java, app.resources2.ResourceIds::class.java)
        // Every IntArray field of the two id holders is read by reflection as a static array.
        for (field in holders.flatMap { it.fields.toList() }.filter { it.type == IntArray::class.java }) {
            for (id in field.get(null) as IntArray) {
                // Only ids whose top byte is 0x7f, the app's own package, are checked to be attr
                // entries; framework ids are skipped.
                if (id ushr 24 == 0x7f) assertEquals(field.name, "attr", resources.getResourceTypeName(id))
            }
        }
        assertEquals("color", resources.getResourceTypeName(app.resources2.ColorIds.colorSecond))
        assertEquals("andes_attr_07d2", resources.getResourceEntryName(0x7f0407d2))
    }
}
