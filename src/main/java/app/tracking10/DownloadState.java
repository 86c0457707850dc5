/*
 * Holds the state of one file download and saves it to and restores it from an Android Bundle so
 * it survives recreation. The state is one of six integer constants, and each setter moves to one
 * state and resets the error, retry flag and download id to match it. The setters differ on the
 * file name: success and clear drop it, while the starting, stopped and error states keep it.
 * Bundle keys written by writeToBundle are the same ones fromBundle reads.
 */
package app.tracking10;

import android.os.Bundle;

import com.quanerex.android.networking.ErrorUtils;

public class DownloadState {

    private ErrorUtils.ErrorType errorType;

    private boolean retryShown;

    private int state = DownloadState.DOWNLOAD_IDDLE;

    private long downloadId = -1;

    private String filename;

    /**
     * Values are ordered from idle at -3 up to success at 2, with active downloads at zero or
     * above.
     */
    public static final int DOWNLOAD_IDDLE = -3;
    public static final int DOWNLOAD_STOPPED = -2;
    public static final int DOWNLOAD_ERROR = -1;
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOAD_STARTED = 1;
    public static final int DOWNLOAD_SUCCESS = 2;

    public static DownloadState fromBundle(final Bundle bundle) {
        final DownloadState downloadState = new DownloadState();
        // A bundle without a saved state restores as stopped, not as the idle value a new instance
        // starts with.
        downloadState.state = bundle.getInt("currentState", DownloadState.DOWNLOAD_STOPPED);
        downloadState.retryShown = bundle.getBoolean("showRetry", false);
        // A negative ordinal means no error was stored.
        int errorOrdinal = bundle.getInt("currentError", -1);
        if (errorOrdinal > -1) {
            // Maps the stored ordinal back by enum position, so the ErrorType constant order must
            // stay stable between save and restore.
            downloadState.errorType = ErrorUtils.ErrorType.values()[errorOrdinal];
        } else {
            downloadState.errorType = null;
        }
        downloadState.downloadId = bundle.getLong("pendingDownloadId", -1);
        downloadState.filename = bundle.getString("filename", null);
        return downloadState;
    }

    /**
     * Leaves the state, error and retry flag untouched; only the id and file name are dropped.
     */
    public void resetDownload() {
        downloadId = -1;
        filename = null;
    }

    public void writeToBundle(final Bundle bundle) {
        bundle.putInt("currentState", state);
        if (errorType == null) {
            // Stores -1 for no error so fromBundle reads it back as null.
            bundle.putInt("currentError", -1);
        } else {
            bundle.putInt("currentError", errorType.ordinal());
        }
        bundle.putBoolean("showRetry", retryShown);
        bundle.putLong("pendingDownloadId", downloadId);
        bundle.putString("filename", filename);
    }

    public void setSuccessState() {
        state = DOWNLOAD_SUCCESS;
        errorType = null;
        retryShown = false;
        downloadId = -1;
        filename = null;
    }

    /**
     * A restart keeps the previous file name, unlike setSuccessState and clear.
     */
    public void setStartingState() {
        state = DOWNLOAD_STARTED;
        errorType = null;
        retryShown = false;
        downloadId = -1;
    }

    public void clear() {
        state = DOWNLOAD_IDDLE;
        errorType = null;
        retryShown = false;
        downloadId = -1;
        filename = null;
    }

    public void setStoppedState() {
        state = DOWNLOAD_STOPPED;
        errorType = null;
        retryShown = false;
        downloadId = -1;
    }

    public void setDownloading(final long id, final String filename) {
        state = DOWNLOADING;
        errorType = null;
        retryShown = false;
        downloadId = id;
        this.filename = filename;
    }

    /**
     * A -1 id marks no download in progress, while the file name is kept.
     */
    public void setErrorState(final ErrorUtils.ErrorType errorType, final boolean showRetry) {
        state = DOWNLOAD_ERROR;
        this.errorType = errorType;
        retryShown = showRetry;
        downloadId = -1;
    }

    public ErrorUtils.ErrorType getErrorType() {
        return errorType;
    }

    public int getState() {
        return state;
    }

    public String getFilename() {
        return filename;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public boolean isRetryShown() {
        return retryShown;
    }
}
