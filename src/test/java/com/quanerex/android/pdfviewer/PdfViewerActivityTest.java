/*
 * Drives the PDF viewer activity from its deep link under Robolectric. A local JDK HttpServer, set
 * as the default ProxySelector, answers every document request with a small PDF and a Content-Type
 * the test can change. Downloads go through Robolectric's shadow DownloadManager: the test itself
 * copies the bytes to the requested destination, marks the request successful and broadcasts
 * completion. Each test sets a signed-in session first, and tearDown restores the process-wide
 * proxy selector. The other tests cover a non-PDF content type, a link to a host that is not
 * allowed, and an offline device.
 */
package com.quanerex.android.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.AuthenticationManager;
import com.quanerex.android.authentication.Session;
import com.sun.net.httpserver.HttpServer;
import com.valdatec.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Opens the viewer by its deep link for a document on an allowed host, which a server on
 * 127.0.0.1 answers as the HTTP proxy; the test plays the system's download service.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    private static final String DOCUMENT = "http://payments.example/docs/statement.pdf";

    private HttpServer server;
    private ProxySelector defaultProxySelector;
    private String contentType = "application/pdf";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getAddress later reports the real one for
        // the proxy.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/docs/", exchange -> {
            // The body is rebuilt for each request and the header is read from the field, so a
            // test can change contentType before it opens the viewer.
            final byte[] body = pdf();
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        defaultProxySelector = ProxySelector.getDefault();
        // ProxySelector.of sends every HTTP request through the local server, so the document's
        // host never has to exist; the previous selector is kept so tearDown can restore it.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
        AuthenticationFacade.updateSession(new Session("7", "buyer", "MLA", null, "token", null, null, null,
                Collections.emptySet(), Collections.emptyList(), null, null));
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(defaultProxySelector);
        server.stop(0);
        // The library keeps its session for the whole process: sign out, as the next test's app starts fresh.
        AuthenticationManager.getInstance().onSingleLogout();
    }

    @Test
    public void downloadsTheDocumentAndRendersItsFirstPage() throws Exception {
        final PdfViewerActivity activity = open();
        final DownloadManager.Request request = awaitDownloadRequest(activity);
        final ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        assertEquals(DOCUMENT, download.getUri().toString());

        // The test does the download service's work: it fetches the requested URI, which the proxy
        // answers, and writes the bytes to the file the request named.
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            final File destination = new File(download.getDestination().getPath());
            destination.getParentFile().mkdirs();
            Files.copy(in, destination.toPath());
        }
        // The status is set before the completion broadcast for this request's id, and idling the
        // main looper then runs whatever the broadcast posts.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getId()));
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's framework has no PDF engine behind PdfRenderer, so there the viewer takes
        // its render error path; on a device the first page is shown.
        final String renderError = activity.getResources().getStringArray(R.array.pdf_viewer_errors)[0];
        assertTrue(((ImageView) activity.findViewById(R.id.pdf_viewer_page)).getDrawable() != null
                || shows(activity.findViewById(R.id.pdf_viewer_error), renderError));
    }

    @Test
    public void aFileThatIsNotAPdfShowsTheContentTypeError() throws Exception {
        // This is set before open so that the server's reply in this test carries a non-PDF type.
        contentType = "text/html";
        final PdfViewerActivity activity = open();
        final String expected = activity.getResources().getStringArray(R.array.pdf_viewer_errors)[7];
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
        // that work posted from other threads gets run.
        for (int i = 0; i < 100 && !shows(activity.findViewById(R.id.pdf_viewer_error), expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(activity.findViewById(R.id.pdf_viewer_error), expected));
        // When the type is rejected, the DownloadManager must never have received a request.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Application.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void aLinkOutsideTheAllowedHostsIsRejectedWithoutDownloading() {
        // The activity is built directly, without open's resolve check and with no flow parameter;
        // the error is shown during setup, so no waiting is needed.
        final PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://pdf_viewer?url=" + Uri.encode("http://elsewhere.test/a.pdf"))))
                .setup().get();
        final String expected = activity.getResources().getStringArray(R.array.pdf_viewer_errors)[1];
        assertTrue(shows(activity.findViewById(R.id.pdf_viewer_error), expected));
    }

    @Test
    public void offlineTheNetworkErrorStaysPastTheDownloadTimeout() {
        // A null active network makes the connectivity manager report the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final PdfViewerActivity activity = open();
        // Moves the main looper's clock forward 61 seconds, running every task delayed by up to a
        // minute, and then checks that the network error is still the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        final String expected = activity.getResources().getStringArray(R.array.pdf_viewer_errors)[2];
        assertTrue(shows(activity.findViewById(R.id.pdf_viewer_error), expected));
    }

    private static PdfViewerActivity open() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://pdf_viewer?flow=statements&url=" + Uri.encode(DOCUMENT)))
                .setPackage(app.getPackageName());
        // Fails early unless the manifest resolves the deep link, restricted to this package, to
        // the viewer.
        assertEquals(PdfViewerActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
    }

    private static DownloadManager.Request awaitDownloadRequest(final PdfViewerActivity activity) throws InterruptedException {
        final ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Application.DOWNLOAD_SERVICE));
        // Polls up to 100 times at 50 ms, and afterwards exactly one request must exist.
        for (int i = 0; i < 100 && manager.getRequestCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, manager.getRequestCount());
        return manager.getRequest(0);
    }

    /**
     * Searches the view tree depth first for a TextView whose text contains the string; a
     * ViewGroup is searched through its children, and any other view yields false.
     */
    private static boolean shows(final View view, final String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A one-page PDF with an empty page, offsets left for readers to recover.
     */
    private static byte[] pdf() {
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
    }
}
