/*
 * Drives a single dropdown step in ChallengeActivity against the shared onboarding server. Focus
 * on the step's field opens SearchDialogFragment under the tag search_dialog, a query narrows its
 * RecyclerView, and tapFirst picks the one row left. The step's validation, is_empty negated on
 * category, decides whether the action widget has anything to click. So the action is checked
 * empty before the pick and clicked after it, and the answer is then read from the server.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ResourceIds
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity
import com.quanerex.android.remedy.prinolin.OnboardingFlowTest
import com.quanerex.android.remedy.prinolin.widgets.search_dialog.SearchDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The onboarding's searchable dropdown step: its field opens the search dialog, what is typed
 * filters the options, a tapped option fills the field and enables the main action, which answers
 * the option picked under the searchable's id.
 */
@RunWith(RobolectricTestRunner::class)
class SearchableDropdownFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same lazily built server as OnboardingFlowTest, the one the onboarding client is pointed
     * at.
     */
    private val server = OnboardingFlowTest.server

    @Before
    fun connect() = KycServer.connect(app)

    /**
     * Needs at least one laid-out child, since getChildAt(0) returns null otherwise.
     */
    private fun RecyclerView.tapFirst() {
        val child = getChildAt(0)
        // The centre of the first child, in the RecyclerView's own coordinates, which is what
        // dispatchTouchEvent on it takes.
        val (x, y) = child.left + child.width / 2f to child.top + child.height / 2f
        val down = SystemClock.uptimeMillis()
        // The up is sent at the same point 50 ms after the down, as one tap.
        dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theFieldOpensTheSearchAndTheOptionPickedAnswersTheStep() {
        // The accented title Fashión is what the query FASHION has to match, and it is also what
        // the field shows and the answer carries.
        server.addStep("seller-category", "ou_single_dropdown", """{"progress":{"current":1,"total":1},"main_action":{"id":"next","title":"Next"},
            "searchable":{"id":"category","title":"Category","modal_title":"Categories","empty_message":"No category matches",
            "items":[{"id":"food","title":"Food"},{"id":"fashion","title":"Fashión"},{"id":"home","title":"Home"}]},
            "validations":[{"id":"picked","engines":[{"type":"is_empty","negated":true,"data":{"components":[{"id":"category"}]}}],
            "action_true":"enable","action_false":"disable","components":[{"id":"next"}]}]}""")

        KycServer.open(app, "shopapp://kyc/landing?initiative=seller-category&from=uo&landing=false")
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val step = KycServer.await("the dropdown step") {
            screen.supportFragmentManager.fragments.filterIsInstance<OUSearchableFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        val action = step.requireView().requireViewById<View>(ResourceIds.actionWidget)
        // With nothing picked, the validation chooses disable, which leaves the action with no
        // touchable views.
        assertTrue("nothing picked yet", action.touchables.isEmpty())

        val field = step.requireView().requireViewById<AndesTextfield>(ResourceIds.searchWidgetTextfield)
        // Focus on the text component, not a click, is what opens the dialog here.
        field.textComponent.requestFocus()
        val dialog = KycServer.await("the search dialog") {
            (screen.supportFragmentManager.findFragmentByTag("search_dialog") as? SearchDialogFragment)?.takeIf { it.view != null }
        }
        // Upper case and no accent still have to match Fashión, and only that option.
        dialog.requireView().requireViewById<AndesTextfield>(ResourceIds.searchDialogTextfield).text = "FASHION"
        val results = dialog.requireView().requireViewById<RecyclerView>(ResourceIds.searchDialogRecycler)
        // Waits until both the adapter count and the laid-out rows are one, so the tap lands on
        // the filtered row.
        KycServer.await("the options that match") { results.takeIf { it.adapter?.itemCount == 1 && it.childCount == 1 } }.tapFirst()

        // The pick closes the dialog, and only after that is the field's text checked.
        KycServer.await("the dialog to close") { dialog.takeIf { !it.isAdded } }
        assertEquals("Fashión", field.text)
        action.touchables.first().performClick()
        val answer = KycServer.await("the answer") { server.answers("seller-category").firstOrNull() }
        // The answer holds the whole picked item, its id and title, under the searchable's id
        // category.
        assertEquals("""{"id":"fashion","title":"Fashión"}""", answer["category"].toString())
    }
}
