package com.quanerex.android.in_app_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.quanerex.android.in_app_report.core.presentation.activities.ReportAlertActivity;
import com.quanerex.android.in_app_report.core.presentation.activities.UserReportErrorActivity;
import com.quanerex.android.in_app_report.configure.ExceptionHandler;
import lib.report.android.inapp.internal.di.locator.InAppReport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A crash recorded by the handler that the app's start installs is pending until the alert is
 * answered; accepting it opens the report form through its deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppReportTest {

    @Test
    public void crashShowsAlertThenOpensTheReportForm() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared handler is cached by the first app of this process; Robolectric makes one app
        // per test, so this test installs a handler of its own for its app, as the start does.
        new ExceptionHandler().installHandler(app, false);
        Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(InAppReport.INSTANCE.providePendingReportChecker(app).hasPendingReport());

        Intent report = new Intent(Intent.ACTION_VIEW, Uri.parse("meli://in_app_report/report?critical=false"));
        assertEquals(UserReportErrorActivity.class.getName(),
            app.getPackageManager().resolveActivity(report.setPackage(app.getPackageName()), 0)
                .activityInfo.name);
        Robolectric.buildActivity(UserReportErrorActivity.class, report).setup();
        InAppReport.INSTANCE.provideNavigationController().navigateToCriticalAlert(app);

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals("internal-meli://in_app_report/critical", alert.getDataString());
        assertEquals(ReportAlertActivity.class.getName(),
            app.getPackageManager().resolveActivity(alert, 0).activityInfo.name);
        Robolectric.buildActivity(ReportAlertActivity.class, alert).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("meli://in_app_report/report?critical=false",
            shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(InAppReport.INSTANCE.providePendingReportChecker(app).hasPendingReport());
    }
}
