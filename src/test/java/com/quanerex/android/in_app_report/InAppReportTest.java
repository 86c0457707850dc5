/*
 * Each test gets a fresh ErrorReportServer, whose address the report code reads from a system
 * property that is cleared again afterwards. The first test walks the whole path: a crash passed
 * to the installed default handler, the pending report, the critical alert deep link and its
 * positive button, then the report form filled with the crash. The other two open
 * UserReportErrorActivity directly through its deep link, tap the send menu item and feed it
 * gallery results. They wait on slow work with idleUntil, which sleeps and idles the main looper
 * in turns.
 */
package com.quanerex.android.in_app_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState;
import com.quanerex.android.in_app_report.configure.ExceptionHandler;
import com.quanerex.android.in_app_report.core.presentation.activities.ReportAlertActivity;
import com.quanerex.android.in_app_report.core.presentation.activities.UserReportErrorActivity;
import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;
import lib.report.android.inapp.internal.di.locator.InAppReport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.errorux.ErrorReportServer;

/**
 * A crash recorded by the handler that the app's start installs is pending until the alert is
 * answered; accepting it opens the report form through its deep link, which takes the crash as
 * the description. The form sends what the user wrote and attached to the report server.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppReportTest {

    private ErrorReportServer server;

    @Before
    public void startReportServer() throws Exception {
        server = new ErrorReportServer();
        // Set in @Before, so the form's requests in each test go to this test's server.
        System.setProperty(InAppReport.REPORT_URL_SETTING, server.getBaseUrl());
    }

    @After
    public void stopReportServer() {
        // Cleared before stopping, so no later test in the process sees the address of a stopped
        // server.
        System.clearProperty(InAppReport.REPORT_URL_SETTING);
        server.stop();
    }

    @Test
    public void crashShowsAlertThenOpensTheReportFormWithTheCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared handler is cached by the first app of this process; Robolectric makes one app
        // per test, so this test installs a handler of its own for its app, as the start does.
        new ExceptionHandler().installHandler(app, false);
        // The handler is called directly instead of throwing, so the test thread goes on while the
        // crash is still recorded as a pending report.
        Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(InAppReport.INSTANCE.providePendingReportChecker(app).hasPendingReport());

        InAppReport.INSTANCE.provideNavigationController().navigateToCriticalAlert(app);
        // The alert opens by deep link; resolving it through the package manager checks the
        // manifest entry, not just the string.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals("internal-meli://in_app_report/critical", alert.getDataString());
        assertEquals(ReportAlertActivity.class.getName(),
            app.getPackageManager().resolveActivity(alert, 0).activityInfo.name);
        Robolectric.buildActivity(ReportAlertActivity.class, alert).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Accepts the alert; the idle runs what the click posted, so the form's start intent is
        // queued before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent report = shadowOf(app).getNextStartedActivity();
        // The form link asks for critical=false even though it came from the critical alert.
        assertEquals("meli://in_app_report/report?critical=false", report.getDataString());
        assertEquals(UserReportErrorActivity.class.getName(),
            app.getPackageManager().resolveActivity(report, 0).activityInfo.name);
        Activity form = Robolectric.buildActivity(UserReportErrorActivity.class, report).setup().get();
        AndesTextfield description = form.findViewById(R.id.in_app_report_description);
        // The crash's class and message reach the description field, and answering the alert
        // cleared the pending report.
        assertTrue(description.getText().contains("IllegalStateException: boom"));
        assertFalse(InAppReport.INSTANCE.providePendingReportChecker(app).hasPendingReport());
    }

    @Test
    public void criticalReportNeedsTitleDescriptionAndImageThenReachesTheServer() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meli://in_app_report/report?critical=true"));
        Activity form = Robolectric.buildActivity(UserReportErrorActivity.class, intent).setup().get();
        AndesTextfield title = form.findViewById(R.id.in_app_report_title);
        AndesTextfield description = form.findViewById(R.id.in_app_report_description);

        // Sending with an empty title puts the title field in ERROR with the required-title helper
        // text.
        shadowOf(form).clickMenuItem(R.id.send_report);
        assertEquals(AndesTextfieldState.ERROR, title.getState());
        assertEquals(form.getString(R.string.in_app_report_title_is_required), title.getHelper());

        title.setText("Checkout froze");
        description.setText("The pay button did nothing");
        // With title and description set, the title error clears, but a critical report still
        // stops at the missing attachment and says so in the snackbar.
        shadowOf(form).clickMenuItem(R.id.send_report);
        assertEquals(AndesTextfieldState.IDLE, title.getState());
        assertEquals(form.getString(R.string.in_app_report_attached_resource_is_required), snackbarText(form));

        form.findViewById(R.id.in_app_report_button_select_image_from_gallery).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // The content resolver answers this uri with three bytes; the gallery result hands back
        // only the uri, which the form then opens.
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        RecyclerView attached = form.findViewById(R.id.recycler_view);
        // The attachment is not listed at once, so the test waits for the list to hold exactly one
        // item.
        idleUntil(() -> attached.getAdapter().getItemCount() == 1);

        shadowOf(form).clickMenuItem(R.id.send_report);
        // A successful send finishes the form; only then is the report read from the server.
        idleUntil(form::isFinishing);
        String sent = server.received("reports").get(0);
        // The image's name arrives as 7, the last segment of its uri, and its content field
        // carries the bytes rather than the uri.
        assertTrue(sent, sent.contains("\"title\":\"Checkout froze\"") && sent.contains("\"critical\":true")
            && sent.contains("\"name\":\"7\"") && sent.contains("\"content\":\"AQID\""));
        // The events call is awaited on its own, since it can reach the server after the form has
        // finished.
        idleUntil(() -> !server.received("events").isEmpty());
        assertTrue(server.received("events").get(0).contains("\"critical\":true"));
    }

    @Test
    public void unreadableImageAndUnreachableServerKeepTheFormOpen() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meli://in_app_report/report?critical=false"));
        Activity form = Robolectric.buildActivity(UserReportErrorActivity.class, intent).setup().get();
        View gallery = form.findViewById(R.id.in_app_report_button_select_image_from_gallery);
        gallery.performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
            new Intent().setData(Uri.parse("file:///missing/screenshot.png")));
        // A file uri that does not exist cannot be read, so nothing is attached and the gallery
        // error shows instead.
        assertEquals(form.getString(R.string.in_app_report_error_message_open_gallery), snackbarText(form));

        // Stopping the server makes the send fail; critical=false lets the report go out with no
        // attachment.
        server.stop();
        ((AndesTextfield) form.findViewById(R.id.in_app_report_title)).setText("Slow");
        ((AndesTextfield) form.findViewById(R.id.in_app_report_description)).setText("Search takes long");
        shadowOf(form).clickMenuItem(R.id.send_report);
        // The gallery button is disabled while the send is in flight and turns back on after it
        // fails, with the form still open.
        assertFalse(gallery.isEnabled());
        idleUntil(gallery::isEnabled);
        assertFalse(form.isFinishing());
    }

    /** The text of the form's snackbar, which the fragment keeps on its root. */
    private static String snackbarText(Activity form) {
        // Assumes the title field sits two levels below the fragment's root; a change in that
        // nesting breaks the tag lookup.
        View root = (View) form.findViewById(R.id.in_app_report_title).getParent().getParent();
        Snackbar snackbar = (Snackbar) root.getTag(R.id.in_app_report_snackbar);
        return ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text))
            .getText().toString();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, and the loop stops as soon as it holds;
        // after at most 1000 rounds of 10 ms, about ten seconds, the final assert fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
