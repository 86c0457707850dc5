/*
 * Shows a document named by the launching link. The link's url, flow and download parameters feed
 * a PdfViewerPresenter, which drives this screen through the PdfViewer methods it implements. The
 * presenter is built and fed in onCreate. It holds the view only between onResume and onPause, and
 * learns of finished downloads and connectivity changes through bus events that the broadcast
 * receiver posts. Once the download is on disk, reload opens it from the app's external downloads
 * folder and draws its first page into an ImageView, and share copies that same file before
 * offering it to other apps.
 */
package com.quanerex.android.pdfviewer;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quanerex.android.pdfviewer.model.ConnectivityChangeEvent;
import com.quanerex.android.pdfviewer.model.DownloadCompleteEvent;
import com.quanerex.android.pdfviewer.utils.FileUtils;
import com.quanerex.android.pdfviewer.utils.PDFErrors;
import com.quanerex.android.pdfviewer.utils.UrlUtils;
import com.valdatec.R;

import java.io.File;
import java.io.IOException;

import app.webkit.tracking.TrackerDispatcher;
import app.webkit.tracking.TrackingService;
import errorinfo.PlayCoreErrorInfo;
import errorscreen.ErrorScreenHelper;
import legacy.EventBusFacade;
import pdf.PdfViewerPresenter;
import viewer.PdfViewer;

/**
 * Shows the PDF at the deep link's "url" parameter (shopapp://pdf_viewer?url=...): the presenter
 * checks and downloads it through the system's DownloadManager, and this screen renders its first
 * page. The "flow" parameter names the tracked flow; "download=false" asks before downloading.
 */
public class PdfViewerActivity extends AppCompatActivity implements PdfViewer {

    /**
     * Built in onCreate; every later lifecycle callback and click listener goes through it.
     */
    private PdfViewerPresenter presenter;
    /**
     * Set by reload from the renderer, so it stays 0 and onPageChanged shows 0 until a document
     * has rendered.
     */
    private int pageCount;

    /**
     * Hands the system's download and connectivity broadcasts to the presenter as bus events.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only two actions are registered in onCreate, so anything that is not a finished
            // download is taken as a connectivity change. A missing download id extra arrives as
            // -1.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                EventBusFacade.defaultInstance().post(
                        new DownloadCompleteEvent(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)));
            } else {
                EventBusFacade.defaultInstance().post(
                        new ConnectivityChangeEvent(getConnectivityManager().getActiveNetworkInfo()));
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_activity);
        final Uri link = getIntent().getData();
        presenter = new PdfViewerPresenter(new TrackingService(new TrackerDispatcher(this)));
        presenter.setContext(this);
        presenter.setPdfUrl(getDocumentUrl());
        // With no link, or no flow parameter, the flow name is null.
        presenter.setFlowName(link == null ? null : link.getQueryParameter("flow"));
        // Restoring runs only when the activity is re-created, and after the url and flow name
        // have been set.
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }
        findViewById(R.id.pdf_viewer_download).setOnClickListener(v -> presenter.restartLoading());
        findViewById(R.id.pdf_viewer_share).setOnClickListener(v -> share());
        final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so broadcasts keep turning into bus
        // events while the screen is paused and has no view attached to the presenter.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.setResumed(true);
        // setResumed runs before attachView here and before detachView in onPause, so the resumed
        // flag is current whenever the presenter gains or loses the view.
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        presenter.setResumed(false);
        presenter.detachView(true);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the presenter adds its entries to the bundle the framework has
        // already filled.
        presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the presenter's pending load is then cancelled
        // before the activity goes away.
        unregisterReceiver(receiver);
        presenter.cancelPendingLoad();
        super.onDestroy();
    }

    @Override
    public void showError(final PDFErrors errorCode, final Boolean canReloadFile) {
        hideProgress();
        final ViewGroup container = findViewById(R.id.pdf_viewer_error);
        container.removeAllViews();
        // The message is picked by the error's ordinal, so pdf_viewer_errors must list one entry
        // per PDFErrors constant in declaration order; NETWORK, for example, takes index 2.
        // Reloading is offered only when canReloadFile is TRUE, so a null counts as false.
        ErrorScreenHelper.showErrorScreenWithConfig(container,
                UrlUtils.buildErrorState(getString(R.string.pdf_viewer_error_title),
                        getResources().getStringArray(R.array.pdf_viewer_errors)[errorCode.ordinal()],
                        Boolean.TRUE.equals(canReloadFile), presenter.getRetryClickListener()),
                new PlayCoreErrorInfo("pdf_viewer", errorCode.name(), null, null));
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.pdf_viewer_progress).setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        ((ViewGroup) findViewById(R.id.pdf_viewer_error)).removeAllViews();
        findViewById(R.id.pdf_viewer_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onBackPressed2() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void enableSharing() {
        findViewById(R.id.pdf_viewer_share).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        findViewById(R.id.pdf_viewer_toolbar).setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        findViewById(R.id.pdf_viewer_toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public DownloadManager getDownloadManager() {
        return (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Renders the downloaded document's first page; the screen is tracked once it has a document.
     */
    @Override
    public void reload() {
        hideProgress();
        presenter.trackScreen();
        // The resources close in reverse order: page, then renderer, then descriptor. PdfRenderer
        // needs this, since a renderer can't be closed while one of its pages is open. A missing
        // file fails here with an IOException.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(downloadedFile(), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // The bitmap takes the page's size in points at one pixel per point, so a 612 by 792
            // page gives a 612 by 792 bitmap.
            final Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // The renderer draws only the page's content, so without this fill the background
            // would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            ((ImageView) findViewById(R.id.pdf_viewer_page)).setImageBitmap(bitmap);
            // The count is stored only after the first page has rendered; it is then shown, and
            // sharing is offered last.
            pageCount = renderer.getPageCount();
            onPageChanged();
            enableSharing();
        } catch (IOException | RuntimeException e) {
            // Any failure to open or render the file shows the error with a reload offered.
            showError(PDFErrors.DEFAULT, true);
        }
    }

    /**
     * Opens the finished download.
     */
    @Override
    public void retry() {
        reload();
    }

    @Override
    public String getDocumentUrl() {
        final Uri link = getIntent().getData();
        // Null when the activity was started without a link or the link has no url parameter.
        return link == null ? null : link.getQueryParameter("url");
    }

    @Override
    public boolean isDownloadEnabled() {
        final Uri link = getIntent().getData();
        // Downloading is on unless the parameter is exactly "false": no link, no parameter, or
        // "FALSE" all give true.
        return link == null || !"false".equals(link.getQueryParameter("download"));
    }

    @Override
    public void onPageChanged() {
        ((TextView) findViewById(R.id.pdf_viewer_pages)).setText(getString(R.string.pdf_viewer_pages, pageCount));
    }

    private File downloadedFile() {
        // reload reads this path and share copies it, so both depend on the presenter's download
        // key naming the file under pdf/ in the app's external downloads folder.
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pdf/" + presenter.getDownloadKey());
    }

    /**
     * Shares a private copy of the document, so the download folder itself is never exposed.
     */
    private void share() {
        try {
            final File copy = presenter.getInternalPdfFile();
            FileUtils.copyFile(downloadedFile(), copy);
            // The authority must match a FileProvider declared for this package. The read grant
            // lets the chosen app open the content URI.
            final Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".pdfviewer.provider", copy);
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
        } catch (IOException e) {
            // A failed share shows the error without offering a reload.
            showError(PDFErrors.DEFAULT, false);
        }
    }
}
