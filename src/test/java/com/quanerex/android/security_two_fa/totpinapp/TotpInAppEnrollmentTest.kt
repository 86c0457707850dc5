/*
 * Exercises the in-app code feature against a local TotpServer: the enrollment work, the token,
 * QR, camera, conformity and error screens, and the server-time offset. The flag rule, the lazily
 * built server and the device's key store last for the whole class, so each test signs in its own
 * user id and uses its own transaction and challenge ids. Server answers arrive on the main
 * looper, so each wait runs that looper in the private await until a value appears.
 * Re-authentication is answered by feeding a ReauthResult straight back to the requesting screen.
 */
package com.quanerex.android.security_two_fa.totpinapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.twofa.api.ApiService
import com.quanerex.android.authentication.AccessTokenEnvelope
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.Session
import com.quanerex.android.security.native_reauth.domain.Metadata
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.ui.ReauthActivity
import com.quanerex.android.security_two_fa.totpinapp.core.TimeManager
import com.quanerex.android.security_two_fa.totpinapp.model.Error
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.EnrollmentTokenActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrCancelActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrEnrollmentActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrEnrollmentErrorActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrEnrollmentSuccessActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrErrorActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrNativeCamActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrWebConformityActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrWebConformitySuccessActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.FlowEnum
import com.quanerex.android.security_two_fa.totpinapp.security.KeyCustomManager
import com.quanerex.android.security_two_fa.totpinapp.work.EnrollmentTotpInAppWork
import com.valdatec.LocalTls
import com.valdatec.Online
import com.valdatec.R
import com.valdatec.RemoteFlags
import java.util.Date
import org.junit.AfterClass
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import otp.OtpPreferences
import stubs.totp.TotpServer

/**
 * The background work enrolls a signed-in user's device for in-app codes: the server hands out a
 * secret, the device keeps it and answers with a code made from it, which the server checks.
 */
@RunWith(RobolectricTestRunner::class)
class TotpInAppEnrollmentTest {

    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags("totp_in_app_enabled" to true)

        private val server by lazy {
            TotpServer(LocalTls.configurator()).also { System.setProperty(ApiService.BASE_URL_SETTING, it.baseUrl) }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ApiService.BASE_URL_SETTING)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun online() {
        server
        Online.connect(app)
        // A fixed device id, the same for every test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1d0e7c2b")
        // A user that an earlier test left signed in gets the enrollment that the app's start runs;
        // it ends before this test's own enrollments, which would otherwise race it for the key.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("totp_in_app_enrollment").get().takeIf { all -> all.all { it.state.isFinished } } }
    }

    /**
     * Stores a session built from the user id alone, so keys saved for one test's user do not show
     * up for another's.
     */
    private fun signIn(userId: String) = AuthenticationFacade.updateSession(Session(
        userId, "nick$userId", "MLA", null, "APP_USR-$userId", null, null, null, emptySet(),
        listOf(AccessTokenEnvelope("ml", "com.quanerex", "s"), AccessTokenEnvelope("mp", "com.mercadopago.wallet", "s")),
        null, null,
    ))

    /** Runs the main looper, where the REST client answers, until the value is there. */
    private fun <T : Any> await(value: () -> T?): T {
        // Up to 400 rounds with 50 ms sleeps, roughly 20 seconds, before it fails with an
        // AssertionError.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** Runs the work through the app's WorkManager, with the main looper (where the REST client answers) running meanwhile. */
    private fun runWork(): WorkInfo.State {
        // A fresh request on every call; its id is what the wait follows until the state is
        // finished, that is SUCCEEDED, FAILED or CANCELLED.
        val work = OneTimeWorkRequest.from(EnrollmentTotpInAppWork::class.java)
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(work)
        return await { workManager.getWorkInfoById(work.id).get().state.takeIf { it.isFinished } }
    }

    @Test
    fun theWorkEnrollsTheSignedInUsersDevice() {
        signIn("2001")

        assertEquals(WorkInfo.State.SUCCEEDED, runWork())
        // A successful run leaves a secret key stored under the user id.
        assertNotNull(KeyCustomManager.newInstance().getSecretKey("2001"))
    }

    @Test
    fun aTokenLinkEnrollsTheDeviceAndReturnsToItsCallbackWithTheTransactionCode() {
        val link = Uri.parse("shopapp://totp_in_app/enrollment_token?user_id=3001&transaction_id=tx-3001&site_id=MLA&callback=shopapp%3A%2F%2Fhome")
        // This test calls no signIn; the user comes from the link's user_id, which is the id the
        // key is then found under.
        val controller = Robolectric.buildActivity(EnrollmentTokenActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()

        val callback = await { shadowOf(controller.get()).nextStartedActivity }.data!!

        assertEquals("home", callback.host)
        // The code handed to the callback must be one the server issued.
        assertTrue(server.transactionCodes().contains(callback.getQueryParameter("transaction_code")))
        assertNotNull(KeyCustomManager.newInstance().getSecretKey("3001"))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun withInAppCodesOffTheWorkEnrollsNothing() {
        // Turned off on the served side and restored in finally, so later tests see it on even
        // when an assertion here fails.
        flags.server.setFlag("totp_in_app_enabled", false)
        try {
            signIn("2002")

            // With the flag off, the work ends FAILED and stores no key.
            assertEquals(WorkInfo.State.FAILED, runWork())
            assertNull(KeyCustomManager.newInstance().getSecretKey("2002"))
        } finally {
            flags.server.setFlag("totp_in_app_enabled", true)
        }
    }


    /** Opens a scanned QR code's link, presses Activate and answers the re-authentication it asks for. */
    private fun enrollByQr(transactionId: String): Intent {
        val link = Uri.parse("shopapp://totp_in_app/qr_enrollment?transaction_id=$transactionId&callback=shopapp%3A%2F%2Fhome")
        val activity = Robolectric.buildActivity(QrEnrollmentActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        activity.findViewById<TextView>(R.id.button)!!.performClick()
        // Pressing Activate starts re-authentication for a result; its copy in the plain queue is
        // checked to be ReauthActivity and popped, so the next start read is the enrollment's
        // outcome.
        val reauth = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ReauthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A granted result is fed straight back, so no reauth server takes part.
        shadowOf(activity).receiveResult(reauth.intent, Activity.RESULT_OK,
            Intent().putExtra("reauth_result", ReauthResult("reauth-1", "token", Metadata("device"))))
        // The next screen the QR screen starts once the server has answered, either success or
        // error.
        return await { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun aScannedQrEnrollsTheDeviceAfterReauthenticationAndItsSuccessScreenReturnsToTheCallback() {
        signIn("4001")

        val success = enrollByQr("qr-4001")

        assertEquals(QrEnrollmentSuccessActivity::class.java.name, success.component!!.className)
        assertNotNull(KeyCustomManager.newInstance().getSecretKey("4001"))
        val screen = Robolectric.buildActivity(QrEnrollmentSuccessActivity::class.java, success).setup().get()
        assertEquals(app.getString(R.string.totp_enrollment_title), screen.findViewById<TextView>(R.id.title)!!.text)
        screen.findViewById<TextView>(R.id.primaryButton)!!.performClick()
        // The success screen's primary button opens the callback taken from the link.
        assertEquals(Uri.parse("shopapp://home"), shadowOf(screen).nextStartedActivity.data)
    }

    @Test
    fun aQrOfATransactionAlreadyEnrolledShowsTheErrorScreen() {
        signIn("4002")
        // The first enrollment uses up qr-4002; the second try on it gets a 400 from the server
        // and the error screen.
        enrollByQr("qr-4002")

        val error = enrollByQr("qr-4002")

        assertEquals(QrEnrollmentErrorActivity::class.java.name, error.component!!.className)
        assertEquals(400, error.getIntExtra("error_code", 0))
        val screen = Robolectric.buildActivity(QrEnrollmentErrorActivity::class.java, error).setup().get()
        // A non-empty root layout shows the error screen built its content.
        assertTrue(screen.findViewById<android.view.ViewGroup>(R.id.rootLayout)!!.childCount > 0)
    }

    @Test
    fun theNativeCameraScreenOpensTheScannerWhenTheDeviceHasNoNativeCamera() {
        val link = Uri.parse("shopapp://totp_in_app/native_camera?challenge_id=c-1")
        val activity = Robolectric.buildActivity(QrNativeCamActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        val scanner = await { shadowOf(activity).nextStartedActivity }

        // The scanner link names this screen in its from parameter, and the camera screen finishes
        // after handing off.
        assertEquals("exampleapp://instore/scan_qr?from=totpinapp_native_camera", scanner.data.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCancelledConformityScreenShowsItsFlowsTextsAndLeadsToTheSecurityPage() {
        // FlowEnum is cast to Parcelable to pick that putExtra overload, so the screen reads the
        // flow back as a Parcelable extra.
        val intent = Intent(app, QrCancelActivity::class.java)
            .putExtra("flow", FlowEnum.FLOW_LOGIN as android.os.Parcelable).putExtra("challengeId", "c-2").putExtra("conformity_type", "qr_token")
        val activity = Robolectric.buildActivity(QrCancelActivity::class.java, intent).setup().get()

        assertEquals(app.getString(R.string.totp_login_title), activity.findViewById<TextView>(R.id.title)!!.text)
        activity.findViewById<TextView>(R.id.primaryButton)!!.performClick()
        // The primary button opens the security page link from the app's strings.
        assertEquals(app.getString(R.string.totp_deep_link_security), shadowOf(activity).nextStartedActivity.data.toString())
    }

    private fun openConformity(link: String) =
        Robolectric.buildActivity(QrWebConformityActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun aWebRequestConfirmedOnTheEnrolledDeviceIsAnsweredAndShowsTheSuccessScreen() {
        signIn("5001")
        enrollByQr("qr-5001")

        val activity = openConformity("shopapp://totp_in_app/conformity/web-mobile?challengeId=ch-5001")
        // The title fills in only after the challenge has loaded from the server, so the button is
        // pressed after that.
        await { activity.findViewById<TextView>(R.id.titleText)!!.text.takeIf { it.isNotEmpty() } }
        activity.findViewById<TextView>(R.id.confirmButton)!!.performClick()

        assertEquals(QrWebConformitySuccessActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component!!.className)
        // The server records the device's confirmation of the challenge.
        assertEquals(true, server.approved("ch-5001"))
    }

    @Test
    fun theBackKeyClosesTheSuccessScreen() {
        val intent = Intent(app, QrWebConformitySuccessActivity::class.java).putExtra("challengeId", "ch-6").putExtra("conformity_type", "web")
        val activity = Robolectric.buildActivity(QrWebConformitySuccessActivity::class.java, intent).setup().get()

        // A down and up pair, as a real back press delivers.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRequestAlreadyAnsweredShowsTheErrorScreen() {
        signIn("5002")
        enrollByQr("qr-5002")
        val first = openConformity("shopapp://totp_in_app/conformity?challengeId=ch-5002")
        await { first.findViewById<TextView>(R.id.titleText)!!.text.takeIf { it.isNotEmpty() } }
        first.findViewById<TextView>(R.id.cancelButton)!!.performClick()
        // approved stays null until the challenge is answered, which is when await returns; the
        // cancel button answers it with false.
        await { server.approved("ch-5002") }

        val again = openConformity("shopapp://totp_in_app/conformity?challengeId=ch-5002")

        // Opening an answered challenge again leads to the error screen with internal code NPC,
        // and the earlier cancel stays the server's answer.
        val error = await { shadowOf(again).nextStartedActivity }
        assertEquals(QrErrorActivity::class.java.name, error.component!!.className)
        assertEquals("NPC", error.getParcelableExtra<Error>("error")!!.internalCode)
        assertEquals(false, server.approved("ch-5002"))
    }

    @Test
    fun anErrorScreenForADeviceNotEnrolledEnrollsItAfterReauthentication() {
        signIn("5003")
        val link = Uri.parse("shopapp://totp_in_app/qr_error?internal_code=NED")
        val activity = Robolectric.buildActivity(QrErrorActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        val enroll = ArrayList<View>()
        // The enroll button is found by its text, and single() needs exactly one view showing it.
        activity.window.decorView.findViewsWithText(enroll, app.getString(R.string.totp_enroll_error_primary_button), View.FIND_VIEWS_WITH_TEXT)
        enroll.single().performClick()
        val reauth = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(reauth.intent, Activity.RESULT_OK,
            Intent().putExtra("reauth_result", ReauthResult("reauth-2", "token", Metadata("device"))))

        // The reauth start is still in the plain queue; the takeIf pops and skips it, so the wait
        // ends on the next, different screen.
        val success = await { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className != ReauthActivity::class.java.name } }
        assertEquals(QrEnrollmentSuccessActivity::class.java.name, success.component!!.className)
        assertNotNull(KeyCustomManager.newInstance().getSecretKey("5003"))
    }

    @Test
    fun aCancelledReauthenticationLeavesTheErrorScreensEnrollButtonUsable() {
        val link = Uri.parse("shopapp://totp_in_app/qr_error?internal_code=NED")
        val activity = Robolectric.buildActivity(QrErrorActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val enroll = ArrayList<View>()
        activity.window.decorView.findViewsWithText(enroll, app.getString(R.string.totp_enroll_error_primary_button), View.FIND_VIEWS_WITH_TEXT)

        enroll.single().performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        // The button must be enabled again after a cancelled re-authentication, so the user can
        // try once more.
        assertTrue(enroll.single().isEnabled)
    }

    @Test
    fun codesAreTimedByTheServersClock() {
        val preferences = OtpPreferences(app)
        // Sets the server time while the device clock reads 1_000_000_900 ms, into preferences
        // that the next manager reads.
        TimeManager(preferences, Date(1_000_000_900L)).setServerTime(1_000_060_500L)

        // The second manager shares only the preferences with the first, so the stored value must
        // carry over. For 1_000_060 to come out, the gap must be kept in whole seconds: 1_000_060
        // minus 1_000_000 gives 60, which is added to the new clock's 1_000_000. A millisecond gap
        // of 59_600 would give 1_000_059 instead.
        assertEquals(1_000_060L, TimeManager(preferences, Date(1_000_000_000L)).getServerTime())
    }
}
