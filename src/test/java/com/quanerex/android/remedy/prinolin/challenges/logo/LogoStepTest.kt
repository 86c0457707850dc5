/*
 * Runs the logo step in ChallengeActivity on the shared onboarding server, with the apps around it
 * faked. A gallery is registered to resolve the pick intent, and results go back through
 * receiveResult. The crop activity is built and created by hand so that its result can be read.
 * Pictures are written as PNG files of a chosen size and offered to the step as content URIs. The
 * logo widget's LogoData is read once the step's content is shown. The holder of pending results
 * is cleared before each test, because the second test relies on one result being held while no
 * step exists.
 */
package com.quanerex.android.remedy.prinolin.challenges.logo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import activityresult.ActivityResultDispatcher
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity
import com.quanerex.android.remedy.prinolin.OnboardingFlowTest
import com.quanerex.android.remedy.prinolin.widgets.LogoWidget
import com.theartofdev.edmodo.cropper.CropImageActivity
import logo.LogoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import result.ActivityResultHolder
import java.io.File

/**
 * The logo step of the onboarding flow: an image picked from a gallery app is cropped square,
 * shown as the logo and answered by Confirm.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoStepTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = OnboardingFlowTest.server

    @Before
    fun connect() {
        KycServer.connect(app)
        // The holder is a shared instance, so clearing it keeps one test's held crop from showing
        // in the next.
        ActivityResultHolder.getInstance().clear()
    }

    private fun open(initiative: String): ChallengeActivity {
        // Each test passes its own initiative, so its step and answers stay apart from another
        // test's on the shared server.
        server.addStep(initiative, "ou_logo", """{"progress":{"current":1,"total":1},
            "action_continue_without":{"id":"without","title":"Continue without logo"},"action_add_logo":{"id":"add","title":"Add logo"},
            "action_continue_with":{"id":"with","title":"Confirm"},"action_edit_logo":{"id":"edit","title":"Change logo"},
            "logo":{"id":"logo","type":"ou_logo","placeholder_image":"logo_placeholder","edit_button_image":"logo_edit"}}""")
        KycServer.open(app, "shopapp://kyc/landing?initiative=$initiative&from=uo&landing=false")
        // The landing only records its start, so the recorded intent is built into
        // ChallengeActivity here.
        return Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Waits until the step's content layout is shown, then casts the widget's outputValue to
     * LogoData.
     */
    private fun ChallengeActivity.logo(): LogoData = KycServer.await("the logo step") {
        supportFragmentManager.fragments.filterIsInstance<OULogoFragment>().firstOrNull()?.view
            ?.takeIf { it.requireViewById<View>(ResourceIds.contentLayout).isShown }
    }.requireViewById<LogoWidget>(ResourceIds.logoWidget).outputValue as LogoData

    /**
     * Writes a plain ARGB PNG of the given size to one fixed cache file, which each call
     * overwrites.
     */
    private fun image(width: Int, height: Int) = File(app.cacheDir, "picked.png").also { file ->
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.let { Uri.fromFile(it) }

    /**
     * An image view closes the descriptor of a file it shows, which Robolectric can't do while
     * java.io is closed to it: the image reaches the step as content, as a gallery hands it.
     */
    private fun content(file: Uri) = Uri.parse("content://com.example.gallery/${file.lastPathSegment}").also {
        // The supplier opens a new stream on the file each time it is called.
        shadowOf(app.contentResolver).registerInputStreamSupplier(it) { File(file.path!!).inputStream() }
    }

    @Test
    fun aPickedImageIsCroppedSquareShownAndConfirmed() {
        val screen = open("logo-pick")
        // Waited for before the gallery is set up, so the edit button exists when it is clicked.
        screen.logo()
        // Registers a gallery activity for the image pick intent that the edit button sends.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.gallery"; name = "Gallery" } })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        screen.requireViewById<View>(ResourceIds.logoEditButton).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // A 40 by 20 image comes back as the pick, and the step then starts the crop activity for
        // it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image(40, 20)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        // Robolectric does not run the crop activity, so it is built from the recorded intent and
        // created to produce its result.
        val cropScreen = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get())
        val cropped = File(cropScreen.resultIntent.data!!.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        // The square crop keeps the shorter side, so 40 by 20 becomes 20 by 20.
        assertEquals(listOf(20, 20), listOf(cropped.width, cropped.height))
        // The cropped file goes back as content, with the crop screen's own result code.
        shadowOf(screen).receiveResult(crop.intent, cropScreen.resultCode, Intent().setData(content(cropScreen.resultIntent.data!!)))

        val logo = screen.logo()
        // The answer's image_changed below is expected to match this flag.
        assertTrue(logo.isChanged)
        screen.requireViewById<View>(ResourceIds.confirmButton).touchables.first().performClick()
        val answer = KycServer.await("the answer") { server.answers("logo-pick").firstOrNull() }
        assertTrue(answer["image_changed"].asBoolean)
        // The answered logo_base64 has to equal the widget's value exactly.
        assertEquals(logo.value, answer["logo_base64"].asString)
    }

    @Test
    fun aCropThatEndsWhileNoStepIsShownIsShownOnceTheLogoLoads() {
        // Dispatched before any screen opens, so no step is there to receive it and the result has
        // to be held until one loads.
        ActivityResultDispatcher.getInstance().dispatchResult(203, Activity.RESULT_OK, Intent().setData(content(image(30, 30))))

        val logo = open("logo-replay").logo()

        assertTrue(logo.isChanged)
        // Once the logo loads, the held result has been used and the holder is empty again.
        assertNull(ActivityResultHolder.getInstance().pendingResult)
    }
}
