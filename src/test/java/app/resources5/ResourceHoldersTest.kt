/*
 * Checks that constants from four resource id holders resolve against the test app's resources.
 * Each constant is checked for the kind of resource it names, or for a resource that can be
 * loaded.
 */
package app.resources5

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import app.resources6.IconResIds
import app.resources6.LabelResIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceHoldersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun numericIdsNameTheirResources() {
        val resources = context.resources
        // getResourceTypeName throws Resources.NotFoundException for an id with no resource, so
        // this line also fails on an id that does not exist.
        assertEquals("dimen", resources.getResourceTypeName(ResourceIds.ID_7F07008D))
        assertNotNull(ResourcesCompat.getFont(context, ExtraResourceIds.ID_7F090000))
        assertNotNull(ContextCompat.getDrawable(context, IconResIds.ICON_RES))
        assertEquals("style", resources.getResourceTypeName(LabelResIds.LABEL_RES))
    }
}
