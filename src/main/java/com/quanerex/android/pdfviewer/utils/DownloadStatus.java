/*
 * Reads one download's status or reason code from the Android DownloadManager, with boolean
 * helpers built on the status query. Each call runs a fresh query and closes its cursor, so
 * repeated checks see the latest state; an id with no matching row yields -1, which none of the
 * helpers match.
 */
package com.quanerex.android.pdfviewer.utils;

import android.app.DownloadManager;
import android.database.Cursor;

public final class DownloadStatus {

    public static int getReason(final DownloadManager manager, final long downloadId) {
        final Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));

        int reason = -1;

        // Only the first row is read, since the query filters on a single id.
        if (cursor.moveToFirst()) {
            reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        }

        cursor.close();

        return reason;
    }

    public static int getStatus(final DownloadManager manager, final long downloadId) {
        final Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));

        int status = -1;

        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }

        cursor.close();

        return status;
    }

    public static boolean isFailed(final DownloadManager manager, final long downloadId) {
        return DownloadManager.STATUS_FAILED == getStatus(manager, downloadId);
    }

    public static boolean isSuccessful(final DownloadManager manager, final long downloadId) {
        return DownloadManager.STATUS_SUCCESSFUL == getStatus(manager, downloadId);
    }

    public static boolean isPaused(final DownloadManager manager, final long downloadId) {
        return DownloadManager.STATUS_PAUSED == getStatus(manager, downloadId);
    }

    /**
     * Paused downloads count as in progress, so isPaused and isInProgress can both be true at
     * once.
     */
    public static boolean isInProgress(final DownloadManager manager, final long downloadId) {

        final int status = getStatus(manager, downloadId);

        return status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED;
    }
}
