/*
 * Runs the KYC and remedy challenge screens against the shared local challenge server. Each test
 * first queues, per initiative, the challenges the server hands out in turn and, where needed, the
 * congrats. It then opens the screen from its link and works it through its views. Answers and
 * uploads are read back from the server to check what the screen sent. The screens load over the
 * network, so every lookup goes through KycServer.await, which idles the main looper until the
 * view or fragment appears.
 */
package com.quanerex.android.remedy.challenges

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.content.ContentProvider
import android.content.ContentValues
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.remedy.adapters.OptionListAdapter
import app.remedy.resources.ResourceIds
import app.remedy.utils.DebugPreferences
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.CongratsActivity
import com.quanerex.android.remedy.challenges.fragments.RRNDialogFragment
import com.quanerex.android.remedy.challenges.fragments.UploadFileFragment
import com.quanerex.android.remedy.core.dialogs.RemedyDialog
import com.quanerex.android.remedy.widgets.RemedyInputTextField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.ByteArrayInputStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.R

/**
 * The KYC challenge link opens the challenge the server's flow is on, sends each answer and
 * moves on to the next one, and ends on the congrats; the remedy link does the same on the remedy
 * engine's service and ends on its callback.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun connect() = KycServer.connect(app)

    /**
     * Queues an input form with one required text field and a single action that posts the
     * challenge; its id, personal, is what the answer checks look for.
     */
    private fun form(initiative: String) = KycServer.server.challenge(initiative, """{"id":"personal","trackId":"personal_data",
        "type":"input_form","barTitle":"Your data","header":{"title":"Tell us about you"},
        "input_form":[{"title":"Full name","type":"name","view_type":"input","input_type":"text","validation_type":"local",
        "required":true,"editable":true,"errorMessage":"Enter your full name"}],
        "actions":[{"id":"continue","type":"post-challenge","label":"Continue"}]}""")

    /** Opens the landing link, which goes straight on to the challenge link, and the challenge screen. */
    private fun challengeScreen(initiative: String, extra: String = ""): Activity {
        // nextStartedActivity pops the intent the landing screen started, and its data must be the
        // bare challenge link with no query. That intent is then taken through the full activity
        // lifecycle.
        KycServer.open(app, "shopapp://kyc/landing?initiative=$initiative&kyc_flow_id=flow-$initiative$extra")
        val link = shadowOf(app).nextStartedActivity
        assertEquals("shopapp://kyc/challenge", link.data.toString())
        return Robolectric.buildActivity(ChallengeActivityClass, link).setup().get()
    }

    /**
     * Waits until the inputs list is shown and has rows, then casts every row to the input field
     * type, so a row of any other view type would throw here.
     */
    private fun fields(screen: Activity): List<RemedyInputTextField> = KycServer.await("the form") {
        screen.findViewById<RecyclerView>(ResourceIds.inputsRecycler)?.takeIf { it.isShown && it.childCount > 0 }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it) as RemedyInputTextField } }

    private fun pressContinue(screen: Activity) =
        screen.findViewById<RecyclerView>(ResourceIds.actionsRecycler)!!.getChildAt(0).findViewById<View>(ResourceIds.remedy_action_button)!!.performClick()

    /**
     * Queues an option challenge with two values; picking the second sends the value student.
     */
    private fun option(initiative: String) = KycServer.server.challenge(initiative, """{"id":"occupation","trackId":"occupation","type":"option",
        "header":{"title":"What do you do?"},"option":{"title":"Occupation","values":[
        {"id":"employee","label":"Employee","value":"employee"},{"id":"student","label":"Student","value":"student"}]}}""")

    /** Fills the form's field and sends it, then picks the second option of the challenge that follows. */
    private fun answerFormAndOption(screen: Activity) {
        fields(screen).single().editText.setText("Ana Diaz")
        pressContinue(screen)
        // Waits for exactly two rows, so that both options are laid out before one is clicked.
        val options = KycServer.await("the options") {
            screen.findViewById<RecyclerView>(ResourceIds.options_recycler_view)?.takeIf { it.isShown && it.childCount == 2 }
        }
        assertEquals("What do you do?", screen.findViewById<TextView>(ResourceIds.remedy_header_title)!!.text.toString())
        options.getChildAt(1).performClick()
    }

    @Test
    fun aKycFlowGoesFromTheLandingLinkThroughAFormAndAnOptionToTheCongrats() {
        // Four steps are queued in order: the form, the option, a redirect and the congrats. The
        // landing link carries congrats=true, and the first activity started after the answers
        // must be the congrats link rather than the redirect's.
        form("kyc-flow")
        option("kyc-flow")
        KycServer.server.challenge("kyc-flow", """{"id":"finish","trackId":"finish","type":"redirect",
            "action":{"type":"deeplink","link":"shopapp://home"}}""")
        KycServer.server.congrats("kyc-flow", """{"title":"You are verified","icon":"success","style":"success",
            "primaryButton":{"type":"deeplink","label":"Go home","link":"shopapp://home"}}""")
        val screen = challengeScreen("kyc-flow", "&congrats=true")

        answerFormAndOption(screen)

        // The server keeps one answer per challenge in order: the form's entry holds a values
        // array with the typed name, and the option's entry holds a single value.
        val congrats = KycServer.await("the congrats link") { shadowOf(app).nextStartedActivity }
        assertEquals("shopapp://kyc/congrats", congrats.data.toString())
        val answers = KycServer.server.answers("kyc-flow")
        assertEquals("personal", answers[0]["id"].asString)
        assertEquals("Ana Diaz", answers[0]["values"].asJsonArray[0].asJsonObject["value"].asString)
        assertEquals("student", answers[1]["value"].asString)

        // The congrats screen is built from that intent and must load and show the title queued
        // above.
        val congratsScreen = Robolectric.buildActivity(CongratsActivity::class.java, congrats).setup().get()
        KycServer.await("the congrats screen") { textShown(congratsScreen, "You are verified") }
    }

    @Test
    fun aRemedyFlowGoesFromTheRemedyLinkThroughItsChallengesToTheCallback() {
        form("remedy-7")
        option("remedy-7")
        // The callback arrives URL-encoded, and the screen is expected to start it at the end with
        // process_id added as a query parameter.
        KycServer.open(app, "shopapp://remedy?process_id=remedy-7&callback=shopapp%3A%2F%2Fhome")
        val screen = Robolectric.buildActivity(ChallengeActivityClass, shadowOf(app).nextStartedActivity).setup().get()

        answerFormAndOption(screen)
        assertEquals("shopapp://home?process_id=remedy-7", KycServer.await("the callback") { shadowOf(app).nextStartedActivity }.data.toString())
        // Only the two queued challenges are answered, and each is recorded under its id.
        assertEquals(listOf("personal", "occupation"), KycServer.server.answers("remedy-7").map { it["id"].asString })
    }

    @Test
    fun anUploadChallengeSendsThePickedFileAndThenItsAnswer() {
        // The upload challenge comes first and the form follows it; max_uploads allows one PNG,
        // and the iv_identity_id is the value the answer later carries.
        KycServer.server.challenge("kyc-upload", """{"id":"document","trackId":"document","type":"upload_file",
            "header":{"title":"Your ID"},"action":{"id":"send","type":"post-challenge","label":"Send"},
            "upload_file":{"id":"front","title":"Upload your ID","description":"The front side","iv_identity_id":"identity-3",
            "mime_types":["image/png"],"max_uploads":{"value":1,"error_message":"One file at most"}}}""")
        form("kyc-upload")
        val screen = challengeScreen("kyc-upload") as FragmentActivity
        val upload = KycServer.await("the upload screen") {
            screen.supportFragmentManager.fragments.filterIsInstance<UploadFileFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        // The file another app hands back: its name and size from its provider, its bytes from its stream.
        val picked = Uri.parse("content://${PickedFiles.AUTHORITY}/front.png")
        // The provider reports a size of 3, which matches the three bytes the stream supplier
        // returns for the same URI.
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }

        @Suppress("DEPRECATION")
        upload.onActivityResult(1712, Activity.RESULT_OK, Intent().setData(picked))
        upload.requireView().findViewById<View>(ResourceIds.remedy_progress_button_button)!!.performClick()

        // The button's progress runs to its end before the answer goes.
        KycServer.await("the upload") { KycServer.server.uploads("kyc-upload").takeIf { it.isNotEmpty() } }
        KycServer.await("the next challenge") {
            // Each poll moves the clock 100 ms, so the button's progress advances until the next
            // challenge, the form, is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            screen.findViewById<RecyclerView>(ResourceIds.inputsRecycler)?.takeIf { it.isShown }
        }
        // The server records the upload under the upload field's id and the file's display name,
        // and the single answer carries the identity id.
        assertEquals(listOf("front/front.png"), KycServer.server.uploads("kyc-upload"))
        assertEquals("identity-3", KycServer.server.answers("kyc-upload").single()["values"].asJsonArray[0].asJsonObject["value"].asString)
    }

    @Test
    fun theDebugMenusRrnDialogSurvivesARecreationOfTheScreen() {
        // Debug mode is turned on so the debug menu exists, and it is turned back off in finally
        // whether or not the test passes.
        DebugPreferences.from(app).setDebugEnabled(true)
        try {
            form("kyc-rrn")
            KycServer.open(app, "shopapp://kyc/landing?initiative=kyc-rrn&kyc_flow_id=flow-kyc-rrn")
            val screen = Robolectric.buildActivity(ChallengeActivityClass, shadowOf(app).nextStartedActivity).setup()
            shadowOf(screen.get()).clickMenuItem(R.id.debug_rrn_item)
            shadowOf(Looper.getMainLooper()).idle()

            // recreate destroys and rebuilds the activity, and the dialog must then be back in the
            // rebuilt activity's fragment manager.
            screen.recreate()

            assertTrue((screen.get() as FragmentActivity).supportFragmentManager.fragments.any { it is RRNDialogFragment })
        } finally {
            DebugPreferences.from(app).setDebugEnabled(false)
        }
    }

    @Test
    fun aRecycledOptionRowShowsOnlyItsOwnDescription() {
        KycServer.server.challenge("kyc-described", """{"id":"occupation","trackId":"occupation","type":"option",
            "header":{"title":"What do you do?"},"action":{"id":"send","type":"post-challenge","label":"Send"},"option":{"title":"Occupation","values":[
            {"id":"employee","label":"Employee","value":"employee","description":"For a company"},{"id":"student","label":"Student","value":"student"}]}}""")
        val screen = challengeScreen("kyc-described")
        val options = KycServer.await("the options") {
            screen.findViewById<RecyclerView>(ResourceIds.recycler_view)?.takeIf { it.isShown && it.childCount == 2 }
        }

        // Binds the second item, which has no description, into the first row, which showed one;
        // the description view must then be hidden.
        val row = options.getChildViewHolder(options.getChildAt(0)) as OptionListAdapter.OptionViewHolder
        (options.adapter as OptionListAdapter).onBindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(ResourceIds.remedy_kyc_item_option_description)!!.visibility)
    }

    @Test
    fun aRecycledGroupRowKeepsNoActionOfTheEarlierItem() {
        KycServer.server.challenge("kyc-group", """{"id":"documents","trackId":"documents","type":"group_list",
            "group_list":{"lists":[{"title":"Documents","items":[
            {"id":"front","name":"ID front","required":true,"icon":"remedy_dot","style":"primary","main_action":{"id":"add","type":"open-modal","label":"Add"}},
            {"id":"back","name":"ID back","required":true,"icon":"remedy_dot","style":"primary"}]}]}}""")
        val screen = challengeScreen("kyc-group")
        val rows = KycServer.await("the group") {
            screen.findViewById<RecyclerView>(resources.R.id.remedy_fragment_grouplist_first_list)?.takeIf { it.isShown && it.childCount == 2 }
        }

        @Suppress("UNCHECKED_CAST")
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = rows.getChildViewHolder(rows.getChildAt(0))
        // Binds the second item, which has no main action, into the first row, which had one; the
        // row must be left with no click listener and a hidden primary action view.
        adapter.onBindViewHolder(row, 1)
        assertEquals(false, row.itemView.hasOnClickListeners())
        assertEquals(View.GONE, row.itemView.findViewById<View>(ResourceIds.remedy_group_item_primary_action)!!.visibility)
    }

    @Test
    fun aReviewChallengeShowsTheDataAndItsButtonConfirmsIt() {
        KycServer.server.challenge("kyc-review", """{"id":"review","trackId":"review","type":"review_data",
            "reviewData":{"title":"Is this your address?","icon":{"name":"remedy_dot"},
            "info":{"title":"Home","description":"Calle 1 234, Buenos Aires","hint":"We send your card here"},
            "primary_button":{"id":"yes","type":"post","label":"Confirm","value":"confirmed"}}}""")
        form("kyc-review")
        val screen = challengeScreen("kyc-review")

        // Waits for the info block's description to show before the primary button is pressed.
        val address = KycServer.await("the review") { screen.findViewById<TextView>(ResourceIds.dataInfoDescriptionId)?.takeIf { it.isShown } }
        assertEquals("Calle 1 234, Buenos Aires", address.text.toString())
        screen.findViewById<View>(ResourceIds.dataPrimaryButtonId)!!.performClick()

        // The form queued next appearing shows that the answer went through; the answer's value is
        // the primary button's value.
        fields(screen)
        assertEquals("confirmed", KycServer.server.answers("kyc-review").single()["value"].asString)
    }

    @Test
    fun aRankedOptionsSecondButtonAsksItsPopUpAndThenSendsItsValue() {
        KycServer.server.challenge("kyc-ranked", """{"id":"keep","trackId":"keep","type":"option_ranked","optionRanked":{"title":"Keep your card?",
            "primaryButton":{"id":"no","type":"post","label":"No","value":"no"},"secondaryButton":{"id":"yes","type":"post","label":"Yes",
            "value":"yes","pop_up":{"title":"Sure?","primary_button":{"id":"ok","type":"post","label":"Confirm","value":"yes"}}}}}""")
        form("kyc-ranked")
        val screen = challengeScreen("kyc-ranked") as FragmentActivity

        // Pressing the accept button opens a RemedyDialog, found among the child fragments of the
        // screen's fragments; its primary button then sends yes.
        KycServer.await("the ranked option") { screen.findViewById<View>(ResourceIds.remedy_fragment_option_ranked_accept_button)?.takeIf { it.isShown } }.performClick()
        val popUp = KycServer.await("the pop-up") {
            screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RemedyDialog>().firstOrNull()?.view
        }
        popUp.findViewById<View>(ResourceIds.remedyDialogPrimaryButton)!!.performClick()

        fields(screen)
        assertEquals("yes", KycServer.server.answers("kyc-ranked").single()["value"].asString)
    }

    @Test
    fun aTermsButtonStaysOffWhileAnyOfItsCheckboxesIsUnchecked() {
        KycServer.server.challenge("kyc-terms", """{"id":"terms","trackId":"terms","type":"terms_and_conditions_v2",
            "terms_and_conditions_v2":{"title":"Our terms","main_text":"Please read them","primary_action":{"id":"accept","type":"post","label":"Accept"},
            "checkbox":[{"id":"read","target":"accept","isChecked":true,"text":"I read them"},{"id":"agree","target":"accept","text":"I agree"}]}}""")
        val screen = challengeScreen("kyc-terms")

        // One checkbox starts checked and one doesn't, and both target the accept action, so the
        // action must stay disabled.
        val accept = KycServer.await("the terms") { screen.findViewById<View>(ResourceIds.tycPrimaryAction)?.takeIf { it.isShown } }
        assertFalse(accept.isEnabled)
    }

    @Test
    fun aRequiredFieldLeftEmptyShowsItsErrorAndSendsNothing() {
        form("kyc-empty")
        val screen = challengeScreen("kyc-empty")

        val field = fields(screen).single()
        // Pressing continue with the field empty must flag the field, set its helper to the
        // challenge's errorMessage and send no answer.
        pressContinue(screen)
        assertTrue(field.hasError())
        assertEquals("Enter your full name", field.editText.helper)
        assertTrue(KycServer.server.answers("kyc-empty").isEmpty())
    }

    @Test
    fun aListFormChecksEachTotalOnlyAgainstTheValidationOfItsTarget() {
        // The single row holds an amount of 80 and a fee of 5, each under its own max-length rule
        // by target; the send must go through, and the form queued next must appear.
        KycServer.server.challenge("kyc-list", """{"id":"incomes","trackId":"incomes","type":"input_list_form",
            "actions":[{"id":"send","type":"post","label":"Send"}],"input_list_form":{"item_list":[[{"type":"amount","value":"80"},
            {"type":"fee","value":"5"}]],"validations":[{"id":"amounts","type":"max-length","target":"amount","data":{"max":"5"},
            "error_message":"Too many amounts"},{"id":"fees","type":"max-length","target":"fee","data":{"max":"3"},"error_message":"Too many fees"}]}}""")
        form("kyc-list")
        val screen = challengeScreen("kyc-list")

        KycServer.await("the list form") { screen.findViewById<View>(ResourceIds.item_list_form_primary_button)?.takeIf { it.isShown } }.performClick()
        fields(screen)
        assertEquals("incomes", KycServer.server.answers("kyc-list").single()["id"].asString)
    }

    @Test
    fun aFlowTheServerDoesNotKnowShowsTheErrorScreen() {
        // No challenge is queued for this initiative, so the screen must show the error view and
        // hide the main view.
        val screen = challengeScreen("kyc-unknown")

        KycServer.await("the error screen") { screen.findViewById<View>(ResourceIds.remedy_error_view)?.takeIf { it.isShown } }
        assertEquals(View.GONE, screen.findViewById<View>(ResourceIds.remedy_main_view)!!.visibility)
    }

    /**
     * Returns true when any view with this text under the window's decor view is shown, and null
     * otherwise, so that await keeps polling.
     */
    private fun textShown(screen: Activity, text: String): Boolean? {
        val found = arrayListOf<View>()
        screen.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { it.isShown }.takeIf { it }
    }

    private companion object {
        /**
         * The activity class is loaded by its name and cast so that Robolectric's builder accepts
         * it.
         */
        @Suppress("UNCHECKED_CAST")
        val ChallengeActivityClass = Class.forName("com.quanerex.android.remedy.challenges.activities.ChallengeActivity") as Class<Activity>
    }

    /** Another app's files, as a picker hands them: a name and a size for each. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true

        /**
         * Every query returns one row, whatever the projection: the URI's last segment as the
         * display name and 3 as the size.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, 3L)) }

        /**
         * Every URI is reported as a PNG, the one type the upload challenge's mime_types lists.
         */
        override fun getType(uri: Uri) = "image/png"

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            const val AUTHORITY = "kyc.picked.files"
        }
    }
}
