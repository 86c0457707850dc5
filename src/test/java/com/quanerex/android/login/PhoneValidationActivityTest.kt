/*
 * Resolves phone validation challenges through LoginIntentFactory and opens the resulting
 * PhoneValidationActivity under Robolectric. The first test checks that a login_by_phone flow over
 * SMS picks the native screen. After the looper idles, that screen stays open with its code field
 * showing. The second test checks the title shown for a code sent by call, built from a much
 * smaller payload.
 */
package com.quanerex.android.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.data.ChallengeResponseResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A login by phone opens the native phone validation screen: its ring waits for the SMS that Play
 * services retrieve, and without one the screen asks for the code.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneValidationActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aLoginByPhoneOpensThePhoneValidationScreenThatAsksForTheCodeWhenNoSmsCame() {
        // A full SMS payload: a six-digit code length, the phone number with its national
        // formatting, the animation duration bounds, and the tracking id and navigation data in
        // the embedded login.
        val challenge = ParserFactory.getDefault().fromJson<ChallengeResponseResource>(
            """{"type":"phone_validation","challenges":[{"code":"phone_validation","data":{"flow":"login_by_phone","channel":"sms",
               "code_length":6,"user_identifier":"ana@mail.example","phone":{"number":"1155550000","formatting":{"national":"11 5555-0000"}},
               "animation":{"duration":{"min":1000,"max":2000}}}}],"_links":{"self":{"href":"https://login.example/tx/1"}},
               "_embedded":{"login":{"tracking_id":"t-1","navigation":{"platform_id":"ml","site_id":"MLA"}}}}""",
            ChallengeResponseResource::class.java
        )
        val intent = LoginIntentFactory().resolveIntent(ChallengeContext(challenge, app, challenge.type))
        assertEquals(PhoneValidationActivity::class.java.name, intent.component!!.className)
        // setup takes the activity through create, start and resume, so its views exist before the
        // looper idles.
        val screen = Robolectric.buildActivity(PhoneValidationActivity::class.java, intent).setup().get()
        // Robolectric runs the waiting ring at once, so no SMS arrives in time and the code is asked for.
        shadowOf(Looper.getMainLooper()).idle()

        // The screen staying open shows that the wait ended without a code completing the
        // challenge.
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.requireViewById<AndesTextfield>(R.id.login_card_text_field).visibility)
    }

    @Test
    fun aCodeByCallShowsTheTitleInTheTitleSlot() {
        // A leaner payload: channel call, no national formatting, an empty animation object, no
        // self link and no tracking id. The embedded user is identified by phone.
        val challenge = ParserFactory.getDefault().fromJson<ChallengeResponseResource>(
            """{"type":"phone_validation","challenges":[{"code":"phone_validation","data":{"flow":"login_by_phone","channel":"call",
               "code_length":6,"user_identifier":"ana@mail.example","phone":{"number":"1155550000"},"animation":{}}}],
               "_embedded":{"login":{"navigation":{"platform_id":"ml"},"_embedded":{"user":{"identified_by":"phone"}}}}}""",
            ChallengeResponseResource::class.java
        )
        // The component is not asserted here; the intent only has to build a screen that renders.
        val intent = LoginIntentFactory().resolveIntent(ChallengeContext(challenge, app, challenge.type))
        val screen = Robolectric.buildActivity(PhoneValidationActivity::class.java, intent).setup().get()

        // Compares against the string resource, so the check follows whatever text the app's
        // resources hold.
        assertEquals(app.getString(R.string.login_phone_validation_title), screen.requireViewById<TextView>(R.id.login_title_text).text.toString())
    }
}
