/*
 * Drives a PDF viewer screen from a url to a downloaded file. It validates the url, then checks
 * login and network, then checks the content type asynchronously, and then enqueues an
 * authenticated DownloadManager download. Download-complete and connectivity events reach it
 * through the event bus, which it joins on attachView and leaves on detachView. A DownloadState
 * object holds progress across view changes: attachView reads its state code to decide what to
 * show, and saveState and restoreState carry it through a Bundle. Two handlers time the work: a
 * 60-second timeout that shows a server error, and one-second reloads while retryCount allows
 * them. Set the context and url before attachView, and call attachView before anything that reads
 * downloadState.
 */
package pdf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.networking.ErrorUtils;
import com.quanerex.android.pdfviewer.model.ConnectivityChangeEvent;
import com.quanerex.android.pdfviewer.model.DownloadCompleteEvent;
import com.quanerex.android.pdfviewer.tracking.TrackerEvent;
import com.quanerex.android.pdfviewer.utils.DownloadStatus;
import com.quanerex.android.pdfviewer.utils.FileUtils;
import com.quanerex.android.pdfviewer.utils.PDFErrors;
import com.quanerex.android.pdfviewer.utils.ResultCallback;
import com.quanerex.android.pdfviewer.utils.UrlUtils;

import app.tracking10.DownloadState;
import legacy.EventBusFacade;
import app.util2.UrlValidator;
import app.webkit.tracking.TrackingService;
import viewer.PdfViewer;
import webview.headers.RequestFactory;

import java.io.File;
import java.net.HttpURLConnection;

import mvp.BasePresenter;

public class PdfViewerPresenter extends BasePresenter<PdfViewer> {

    private final TrackingService tracker;
    /**
     * Used only by scheduleRetry to post the load task after a delay. The no-argument Handler
     * binds to the looper of the thread that builds the presenter.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Carries only the 60-second error task posted by startTimeout and removed by
     * cancelPendingLoad.
     */
    private final Handler timeoutHandler = new Handler();
    private String pdfUrl;
    private DownloadState downloadState;
    private Runnable loadTask;
    /**
     * Holds the timeout runnable built by getShowErrorTask. cancelPendingLoad sets it to null, so
     * the next timeout gets a new runnable.
     */
    private Runnable retryTask;
    /**
     * Automatic retries left after a failed download. restartLoading sets it to 2 and
     * scheduleRetry counts it down.
     */
    private int retryCount;
    /**
     * Gates both tracking and renderView. Only setResumed changes it.
     */
    private boolean resumed = false;
    private boolean showProgress;
    private String flowName;
    private String customFileName;
    private String documentId;
    private Context context;

    public PdfViewerPresenter(TrackingService tracker) {
        documentId = null;
        showProgress = false;
        this.tracker = tracker;
    }

    /**
     * Run by the timeout task after 60 seconds. It removes the running download, hides progress
     * and shows a server error with retry.
     */
    private void showServerError() {

        cancelDownload();
        if (isViewAttached()) {
            getView().hideProgress();
        }
        showError(ErrorUtils.ErrorType.SERVER, PDFErrors.DEFAULT, true);
    }

    private void onRetryClicked(View v) {
        trackEvent(TrackerEvent.RETRY);
        restartLoading();
    }

    /**
     * Builds the name from pdfUrl plus the view's document url, or "Documento" when no view is
     * attached, with the "pdf" extension.
     */
    private String defaultFileName() {
        return FileUtils.generateFileName(pdfUrl, getView() == null ? "Documento" : getView().getDocumentUrl(), "pdf");
    }

    /**
     * Validates the url and either starts loading the document or shows the download prompt
     */
    private void checkUrlAndLoad(PdfViewer view) {
        // A null or empty url, a url UrlValidator rejects, or a url UrlUtils does not see as PDF
        // all end in an invalid-url client error with no retry button.
        if (TextUtils.isEmpty(pdfUrl) || !UrlValidator.isAllowedUrl(pdfUrl) || !UrlUtils.isPdfUrl(pdfUrl)) {
            showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.INVALID_URL, false);
        } else {
            // With download enabled, loading starts at once with a fresh retry count. Otherwise
            // the toolbar prompt waits for the user.
            if (view.isDownloadEnabled()) {
                restartLoading();
            } else {
                showDownloadPrompt();
            }
        }
    }

    /**
     * Reached on reattach when the state code is 0. A successful download opens the viewer. A
     * paused one has its DownloadManager reason passed to handleHttpError as if it were a response
     * code. Otherwise the loading view is shown again.
     */
    private void handleDownloadState(PdfViewer view) {
        if (DownloadStatus.isSuccessful(view.getDownloadManager(), downloadState.getDownloadId())) {
            openInViewer(view);
        } else if (hasPendingDownload(view)) {
            handleHttpError(getPendingStatus(view));
        } else {
            openLocalFile(view);
        }
    }

    private void renderView() {
        if (isResumed()) {
            getView().reload();
        } else {
            getView().onBackPressed2();
        }
    }

    /**
     * Always cancels the pending timeout first, even when the event turns out to be ignored below.
     */
    void handleDownloadComplete(long elementId) {
        cancelPendingLoad();

        if (!isViewAttached()) {
            return;
        }

        // Completion is handled only while the state code is 0 and a download id is recorded. An
        // id of -1 means no download is stored.
        if (downloadState == null || downloadState.getState() != 0) {
            return;
        }
        if (-1L == downloadState.getDownloadId()) {
            return;
        }
        // Events for other downloads are dropped. For example, a stored id of 42 with an event for
        // 43 returns here.
        if (downloadState.getDownloadId() != elementId) {
            return;
        }

        DownloadManager downloadManager = getView().getDownloadManager();
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(elementId));
        // No row means DownloadManager no longer knows the id. The state is dropped, and the next
        // attachView replaces it with a fresh DownloadState.
        if (!cursor.moveToFirst()) {
            downloadState = null;
            cursor.close();
            return;
        }

        final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        final int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        // The cursor is closed before any view call, so every path after the query releases it.
        cursor.close();

        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                downloadState.setStartingState();
                getView().retry();
                break;

            // For failed downloads, DownloadManager puts in COLUMN_REASON either an HTTP status or
            // one of its own ERROR_ codes. Those codes fall to the default case of
            // handleHttpError. While retries remain, the load task runs again after one second
            // instead.
            case DownloadManager.STATUS_FAILED:
                if (scheduleRetry()) {
                    downloadState.setSuccessState();
                } else {
                    getView().hideProgress();
                    handleHttpError(reason);
                }
                break;

            // Pending, running and paused statuses reset the download and close the view.
            default:
                downloadState.resetDownload();
                getView().close();
        }
    }

    /**
     * When showLogin is true, sharing is enabled. When it is false, the view closes.
     */
    public void handleAuthResult(boolean showLogin) {
        if (showLogin) {
            getView().enableSharing();
        } else {
            getView().close();
        }
    }

    /**
     * Clears the saved download before restarting, so loadDocument sees no download id and
     * enqueues a new one. downloadState must not be null here.
     */
    public void retryLoading() {
        downloadState.clear();
        restartLoading();
    }

    /**
     * Clears any earlier timeout first, so only one timeout task is pending at a time.
     */
    public void loadDocument() {
        cancelPendingLoad();
        if (!isViewAttached()) {
            return;
        }
        // Without a login, the toolbar is hidden and no error state is recorded.
        if (!AuthenticationFacade.isLoggedIn()) {
            getView().hideToolbar();
            return;
        }
        if (!isNetworkAvailable()) {
            showError(ErrorUtils.ErrorType.NETWORK, PDFErrors.NETWORK, true);
            return;
        }
        // A download id is already recorded, so no new request is made and only the timeout is
        // restarted.
        if (-1L != downloadState.getDownloadId()) {
            // The running download keeps its timeout.
            startTimeout();
            return;
        }
        // Checked after isNetworkAvailable, which already reads getView().
        if (getView() == null || context == null) {
            return;
        }
        // The timeout starts before the asynchronous content-type check, so slow validation counts
        // toward the 60 seconds.
        startTimeout();
        checkContentTypeAndDownload();
    }

    void showDownloadPrompt() {
        if (!isViewAttached()) {
            return;
        }
        downloadState.setStoppedState();
        getView().showToolbar();
    }

    /**
     * Files go under the app's external Download/pdf folder. mkdirs creates missing parents. The
     * title is the custom name when one is set, otherwise the generated one. The request is
     * limited to mobile or Wi-Fi without roaming and carries the access token as a Bearer header.
     * Its id and filename go into downloadState so that handleDownloadComplete can match the later
     * event.
     */
    public void enqueueDownload() {

        final File folder = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pdf");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final String filename = TextUtils.isEmpty(getCustomFileName()) ? defaultFileName() : getCustomFileName();
        if (getView() != null) {
            DownloadManager downloadManager = getView().getDownloadManager();
            DownloadManager.Request request = RequestFactory.INSTANCE.createDownloadRequest(getContext(), Uri.parse(pdfUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setTitle(filename)
                    .setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, "pdf/" + filename);
            request.addRequestHeader("Authorization", " Bearer " + AuthenticationFacade.getAccessToken());
            long downloadId = downloadManager.enqueue(request);
            downloadState.setDownloading(downloadId, filename);

            openLocalFile(getView());
        } else {
            // With no view there is no DownloadManager, so nothing is enqueued and only a crash
            // report is logged.
            CrashTracker.logException(new TrackableException("getView() on PDFViewerPresenter is null! Cannot continue"));
        }
    }

    /**
     * Example: after restartLoading sets the count to 2, the first failure posts a reload and
     * leaves 1, the second leaves 0, and the third returns false so the caller shows the error.
     */
    public boolean scheduleRetry() {
        if (retryCount > 0) {
            retryCount--;
            retryHandler.postDelayed(getLoadTask(), 1000);
            return true;
        }
        return false;
    }

    /**
     * A null errorType records and shows nothing. A null isRetryShown is stored as false but
     * passed to the view unchanged.
     */
    public void showError(final ErrorUtils.ErrorType errorType, PDFErrors error, final Boolean isRetryShown) {
        if (errorType != null) {
            downloadState.setErrorState(errorType, isRetryShown != null ? isRetryShown : false);
            if (isViewAttached()) {
                getView().showError(error, isRetryShown);
            }
        }
    }

    /**
     * Maps 400 and 404 to "doesn't exist", 401 and 403 to their own client errors, and only 500 to
     * a server error with retry. Any other code becomes a canceled error without retry.
     */
    public void handleHttpError(int responseCode) {
        switch (responseCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.DOESNT_EXIST, false);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.UNAUTHORIZED, false);
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.FORBIDDEN, false);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.DOESNT_EXIST, false);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                showError(ErrorUtils.ErrorType.SERVER, PDFErrors.SERVER, true);
                break;
            default:
                showError(ErrorUtils.ErrorType.CANCELED, PDFErrors.DEFAULT, false);
        }
    }

    void openLocalFile(final PdfViewer view) {
        view.showLoading();
        view.onPageChanged();
    }

    /**
     * Leaves the event bus and removes the pending timeout once the view goes away.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        EventBusFacade.unregister(this);
        cancelPendingLoad();
    }

    /**
     * Gives each explicit restart two automatic retries before loading.
     */
    public void restartLoading() {
        retryCount = 2;
        loadDocument();
    }

    /**
     * Events and screen views are sent only while resumed, under "/pdf_viewer" with the flow name,
     * or "no_flow" when none is set.
     */
    public void trackEvent(TrackerEvent event) {
        if (isTrackingEnabled()) {
            tracker.trackEvent("/pdf_viewer", event.toString(), getFlowName());
        }
    }

    public void trackScreen() {
        if (isTrackingEnabled()) {
            tracker.trackView("/pdf_viewer", getFlowName());
        }
    }

    /**
     * Joins the event bus and makes sure a DownloadState exists before reading its code. Codes
     * other than -3, -1, 0, 1 and 2 do nothing. For example, a state restored with code -1 shows
     * its saved error type again, with its saved retry choice.
     */
    @Override
    public void attachView(PdfViewer view) {
        super.attachView(view);
        EventBusFacade.publishIfAbsent(this);

        if (downloadState == null) {
            downloadState = new DownloadState();
        }

        int downloadStatus = downloadState.getState();
        switch (downloadStatus) {
            case -3:
                checkUrlAndLoad(view);
                break;
            case -1:
                ErrorUtils.ErrorType errorType = downloadState.getErrorType();
                showError(errorType, PDFErrors.DEFAULT, downloadState.isRetryShown());
                break;
            case 0:
                handleDownloadState(view);
                break;
            case 2:
                openLocalFile(view);
                break;
            case 1:
                renderView();
                break;
        }
    }

    /**
     * Removes the download from DownloadManager only when a view is attached and the id is
     * positive. The local state is reset even without a view.
     */
    public void cancelDownload() {
        if (downloadState != null) {
            if (isViewAttached()) {
                DownloadManager downloadManager = getView().getDownloadManager();
                long downloadId = downloadState.getDownloadId();

                if (downloadId > 0) {
                    downloadManager.remove(downloadId);
                }
            }
            downloadState.resetDownload();
        }
    }

    /**
     * Needs an attached view, because it reads the ConnectivityManager from getView().
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = getView().getConnectivityManager();
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Made once and reused until cancelPendingLoad clears it, so removeCallbacks gets the same
     * object startTimeout posted.
     */
    public Runnable getShowErrorTask() {
        if (retryTask == null) {
            retryTask = () -> showServerError();
        }
        return retryTask;
    }

    /**
     * Made once and kept, so each scheduled retry posts the same runnable that calls loadDocument.
     */
    public Runnable getLoadTask() {
        if (loadTask == null) {
            loadTask = new Runnable() {
                @Override
                public void run() {
                    loadDocument();
                }
            };
        }
        return loadTask;
    }

    /**
     * Acts only on a lost connection while a download is in progress: it cancels the download and
     * shows a network error with retry. A regained connection is ignored.
     */
    public void onEvent(ConnectivityChangeEvent event) {
        if (!isViewAttached()) {
            return;
        }

        NetworkInfo networkInfo = event.getNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            if (hasActiveDownload()) {
                cancelDownload();
                getView().hideProgress();
                showError(ErrorUtils.ErrorType.NETWORK, PDFErrors.NETWORK, true);
            }
        }
    }

    /**
     * Returns filesDir/documents_data/internal_pdf.pdf. mkdir creates only that last folder.
     */
    public File getInternalPdfFile() {
        String dir = getContext().getApplicationContext().getFilesDir() + "/documents_data/";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdir();
        }
        return new File(dir, "internal_pdf.pdf");
    }

    /**
     * The stored filename serves as the key. It is null when there is no state.
     */
    public String getDownloadKey() {
        return downloadState != null ? downloadState.getFilename() : null;
    }

    /**
     * Removes only the timeout task. The retry handler's posts are left as they are.
     */
    public void cancelPendingLoad() {
        if (retryTask != null) {
            timeoutHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    public void onEvent(DownloadCompleteEvent event) {
        handleDownloadComplete(event.getDownloadId());
    }

    private boolean isTrackingEnabled() {
        return isResumed();
    }

    /**
     * Validation runs asynchronously. Only a true result enqueues the download. A false result or
     * a failure shows a content-type client error without retry.
     */
    private void checkContentTypeAndDownload() {
        UrlUtils.validatePDFContentType(getContext(), this.pdfUrl, new ResultCallback<Boolean>() {
            @Override
            public void success(Boolean result) {
                if (result) {
                    enqueueDownload();
                } else {
                    showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.CONTENT_TYPE, false);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showError(ErrorUtils.ErrorType.CLIENT, PDFErrors.CONTENT_TYPE, false);
            }
        });
    }

    /**
     * Writes the current state into the bundle. downloadState must not be null, so call this after
     * attachView.
     */
    public void saveState(Bundle bundle) {
        downloadState.writeToBundle(bundle);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The delay is 1000 × 60 = 60000 ms.
     */
    public void startTimeout() {
        timeoutHandler.postDelayed(getShowErrorTask(), 1000 * 60);
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    /**
     * Replaces the whole state with the one read from the bundle. Call this before attachView so
     * its switch sees the restored code.
     */
    public void restoreState(Bundle savedState) {
        downloadState = DownloadState.fromBundle(savedState);
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void openInViewer(PdfViewer view) {
        view.retry();
    }

    public String getDocumentId() {
        return documentId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns DownloadManager's reason for the stored id, which handleDownloadState passes on as a
     * response code.
     */
    int getPendingStatus(PdfViewer view) {
        return DownloadStatus.getReason(view.getDownloadManager(), downloadState.getDownloadId());
    }

    /**
     * Any empty or null flow name is reported as "no_flow".
     */
    public String getFlowName() {
        return TextUtils.isEmpty(flowName) ? "no_flow" : flowName;
    }

    public String getCustomFileName() {
        return customFileName;
    }

    public View.OnClickListener getRetryClickListener() {
        return (view) -> onRetryClicked(view);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    boolean hasPendingDownload(PdfViewer view) {
        return DownloadStatus.isPaused(view.getDownloadManager(), downloadState.getDownloadId());
    }

    /**
     * Requires an attached view and a non-null downloadState.
     */
    boolean hasActiveDownload() {
        return DownloadStatus.isInProgress(getView().getDownloadManager(), downloadState.getDownloadId());
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * True only while the state code is 1.
     */
    public boolean isDownloadRunning() {
        return downloadState.getState() == 1;
    }
}
