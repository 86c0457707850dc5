/*
 * Checks that FileProvider.getUriForFile resolves two authorities declared in the manifest. One is
 * the package-name authority, used for a picture in the external files directory; the other is a
 * fixed component authority, used for a file in the cache directory. Each file's content is then
 * read back through the content resolver.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils.image

import android.os.Environment
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Pages share saved images through the app's file providers, declared in the manifest.
 */
@RunWith(RobolectricTestRunner::class)
class FileProviderCustomTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sharesASavedPictureAsAContentUri() {
        val picture = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "page.png")
        picture.parentFile?.mkdirs()
        picture.writeText("png")

        // The authority is built from the package name, so the authority assertion below only
        // holds while the package name matches it.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", picture)

        assertEquals("content", uri.scheme)
        assertEquals("com.valdatec.provider", uri.authority)
        // Reading the file back through the resolver shows the URI maps to the same file, not just
        // that it is well formed.
        assertEquals(picture.readText(), context.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun theComponentProviderServesItsOwnAuthority() {
        // FileProvider throws IllegalArgumentException if the cache directory is not covered by
        // this provider's configured paths.
        val file = File(context.cacheDir, "shared.txt").apply { writeText("shared") }

        val uri = FileProvider.getUriForFile(context, "com.valdatec.webkitcomponent.provider", file)

        assertEquals("shared", context.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
