package com.quanerex.android.pdfviewer.model;

/**
 * Posted when the system's download manager finishes a download, successful or not.
 */
public class DownloadCompleteEvent {

    private final long downloadId;

    public DownloadCompleteEvent(final long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
