/*
 * Feeds a LogoWidget a picked image through a content URI that Robolectric's content resolver
 * serves from an in-memory PNG. Once the image is set, the widget is expected to write into the
 * LogoData it was given: the encoded value, a byte count and size, and the changed flag. It must
 * also report that same object to its listener.
 */
package com.quanerex.android.remedy.prinolin.widgets

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.remedy.prinolin.dtos.Logo
import items.Identifiable
import logo.LogoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * A picked image becomes the step's logo: encoded, with its size for the file size rule, marked
 * changed, and handed to the screen.
 */
@RunWith(RobolectricTestRunner::class)
class LogoWidgetTest {

    @Test
    fun aPickedImageIsStoredAsTheLogo() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val widget = LogoWidget(context, null)
        // The LogoData wraps a Logo and an empty list of validations. The test later checks this
        // same object, so the widget must change it in place.
        val data = LogoData(Logo("logo", "ou_logo", null, null, "", "logo_placeholder", "logo_edit"), emptyList())
        val changed = mutableListOf<Identifiable>()
        widget.setListener(object : LogoWidget.LogoListener {
            override fun onLogoChanged(item: Identifiable) { changed.add(item) }
            override fun onEditRequested() {}
            override fun onLoadFinished() {}
            override fun onLoadFailed() {}
        })
        widget.setData(data)
        // A 20 by 10 ARGB_8888 bitmap is compressed to PNG at full quality to serve as the picked
        // image's bytes.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val picked = Uri.parse("content://com.example.gallery/logo.png")
        // The widget reads the image by opening this URI through the content resolver, which now
        // returns the PNG bytes.
        shadowOf(context.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(png) }

        widget.setImageUri(picked)

        // The listener is called exactly once, with the data object itself.
        assertEquals(listOf<Identifiable>(data), changed)
        assertTrue(data.isChanged)
        // After loading, the data is marked changed and is no longer pending.
        assertFalse(data.isPending)
        assertTrue(data.count > 0)
        // ARGB_8888 stores four bytes per pixel, and this matches the factor of four the test
        // expects between count and size.
        assertEquals(data.count * 4, data.size)
        assertTrue(data.value.isNotEmpty())
    }
}
