/*
 * View contract for a PDF viewer that extends BaseContract. A caller uses it to control progress,
 * error and toolbar display and to ask for a reload or retry. It also supplies the system
 * DownloadManager, ConnectivityManager, the document URL and whether downloading is enabled.
 */
package viewer;

import android.app.DownloadManager;
import android.net.ConnectivityManager;

import com.quanerex.android.pdfviewer.utils.PDFErrors;

import contract.BaseContract;

public interface PdfViewer extends BaseContract {

    /**
     * canReloadFile is a boxed Boolean, so implementations may receive null.
     */
    void showError(PDFErrors errorCode, Boolean canReloadFile);
    void hideProgress();
    void showLoading();
    void close();
    void onBackPressed2();
    void enableSharing();
    void hideToolbar();
    DownloadManager getDownloadManager();
    void reload();
    void retry();
    ConnectivityManager getConnectivityManager();
    String getDocumentUrl();
    void showToolbar();
    boolean isDownloadEnabled();
    void onPageChanged();
}
