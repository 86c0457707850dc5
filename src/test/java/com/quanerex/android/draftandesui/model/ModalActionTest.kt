/*
 * Tests the default modal built through ModalAction: its content, its buttons, how a second modal
 * waits, its banner image and links in its title. The callback appends a label to calls each time
 * one of its methods runs, so assertions read which callbacks ran and in what order. build shows a
 * modal on the shared activity and runs the main looper, and the modal is then found by its
 * ANDES_UI_MODAL tag.
 */
package com.quanerex.android.draftandesui.model

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources6.DialogIds
import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback
import com.quanerex.android.draftandesui.ui.dialog_fragments.DefaultDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ModalActionTest {
    private val calls = mutableListOf<String>()
    private val callback = object : DefaultContentCallback {
        // The labels differ from the callback names: the primary button adds shown, the secondary
        // button adds primary, dismissal adds secondary, and a link adds its URL.
        override fun onPrimaryButtonClicked() { calls += "shown" }
        override fun onSecondaryButtonClicked() { calls += "primary" }
        override fun onLinkClicked(url: String) { calls += url }
        override fun onDismissed() { calls += "secondary" }
    }
    /**
     * The activity is set up once per test instance, and JUnit creates a new instance for each
     * test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun build(modal: DefaultModal) {
        ModalAction.defaultModalBuilder(modal).withContentCallback(callback).build(activity)
        ShadowLooper.idleMainLooper()
    }

    private fun modal() = DefaultModal(
        AssetLayoutStyle.SMALL_ILLUSTRATION,
        Content("Title", "Body", null),
        PrimaryButton("Go", PrimaryButton.Type.PRIMARY),
        SecondaryButton("Later", SecondaryButton.Type.SECONDARY)
    )

    @Test
    fun defaultModalShowsItsContentAndReportsThePrimaryButton() {
        build(modal())
        val dialog = activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL") as DefaultDialogFragment
        val view = dialog.requireView()
        assertEquals("Title", view.findViewById<TextView>(DialogIds.title)!!.text.toString())
        assertEquals("Body", view.findViewById<TextView>(DialogIds.description)!!.text.toString())
        clickButton(view, "Go")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // By the labels above, clicking Go ran onPrimaryButtonClicked and then
        // onSecondaryButtonClicked, after which no modal remains under the tag.
        assertEquals(listOf("shown", "primary"), calls)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL"))
    }

    @Test
    fun aSecondModalWaitsAndOneWithoutContentIsNotShown() {
        build(modal())
        val first = activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL")
        // A second build while the first modal is showing leaves the same fragment under the tag,
        // so the new modal waits instead of replacing it.
        build(modal())
        assertSame(first, activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL"))
        first!!.let { (it as DefaultDialogFragment).dismissAllowingStateLoss() }
        ShadowLooper.idleMainLooper()
        // Once the first modal is dismissed, a DefaultModal with no content shows nothing under
        // the tag.
        build(DefaultModal())
        assertNull(activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL"))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aBannerModalShowsItsImageAssetFromTheAppsDrawables() {
        build(DefaultModal(AssetLayoutStyle.BANNER, Content("Title", "Body", Asset("andes_icon", Asset.Type.IMAGE)),
            PrimaryButton("Go", PrimaryButton.Type.PRIMARY), null))
        val view = activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL")!!.requireView()
        val image = view.findViewById<android.widget.ImageView>(DialogIds.bannerImage)!!
        assertEquals(android.view.View.VISIBLE, image.visibility)
        // The drawable must come from the andes_icon resource named by the asset.
        assertEquals(app.resources6.R.drawable.andes_icon, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun aLinkInTheTitleReachesTheCallbackWithItsUrl() {
        // The title's HTML link is shown as plain text with one ClickableSpan, and clicking that
        // span passes its href to onLinkClicked.
        build(DefaultModal(AssetLayoutStyle.NON_LAYOUT, Content("Read the <a href=\"meli://terms\">terms</a>", "Body", null),
            PrimaryButton("Go", PrimaryButton.Type.PRIMARY), null))
        val title = activity.supportFragmentManager.findFragmentByTag("ANDES_UI_MODAL")!!.requireView()
            .findViewById<TextView>(DialogIds.title)!!
        assertEquals("Read the terms", title.text.toString())
        val spans = (title.text as android.text.Spanned).getSpans(0, title.length(), android.text.style.ClickableSpan::class.java)
        spans.single().onClick(title)
        assertEquals("meli://terms", calls.last())
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text,
     * buttons included.
     */
    private fun clickButton(root: android.view.View, text: String) {
        if (root is TextView && root.text.toString() == text) { root.performClick(); return }
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) clickButton(root.getChildAt(i), text)
    }
}
