/*
 * Turns the DownloadManager completion broadcast for one tracked download into a callback result.
 * onDownloadComplete ignores broadcasts for other ids and reads the download's status row. On
 * failure it removes the entry and reports a message from buildErrorMessage. It then unregisters
 * the receiver that delivered the broadcast.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeResultCallback

internal class DownloadStatusHandler(
    private val downloadManager: DownloadManager,
    private val callBack: NativeResultCallback
) {

    /**
     * Reads COLUMN_REASON from the first row, so a reason of N gives "Stop requested with status:
     * N", and an empty cursor gives the generic retry message. It closes the cursor it is given.
     */
    private fun buildErrorMessage(cursor: Cursor): String {

        val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
        val status = if (cursor.moveToFirst()) cursor.getInt(columnIndex) else null

        cursor.close()

        return status?.let {
            "Stop requested with status: $it"
        } ?: "An error occurred while processing the download. Try again."
    }

    fun onDownloadComplete(
        downloadId: Long,
        broadcastReceiver: BroadcastReceiver,
        context: Context,
        intent: Intent
    ) {
        // -1 is used when the broadcast carries no download id.
        val completedDownloadId = intent.getLongExtra(
            DownloadManager.EXTRA_DOWNLOAD_ID, -1
        )

        // Broadcasts for other downloads take the early return and leave the receiver registered
        // for the tracked one.
        if (completedDownloadId == downloadId) {
            val query = DownloadManager.Query().setFilterById(completedDownloadId)
            val cursor = downloadManager.query(query)

            // If the query finds no row, nothing is reported, but the receiver is still
            // unregistered below.
            cursor.use { innerCursor ->

                if (innerCursor.moveToFirst()) {

                    val statusIndex = innerCursor.getColumnIndex(
                        DownloadManager.COLUMN_STATUS
                    )

                    // A successful download goes to onCancel with no message. A failed download,
                    // or one in any other status, has its entry removed and is reported through
                    // onResult.
                    when (innerCursor.getInt(statusIndex)) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            callBack.onCancel()
                        }
                        DownloadManager.STATUS_FAILED -> {
                            downloadManager.remove(completedDownloadId)
                            callBack.onResult(buildErrorMessage(innerCursor))
                        }
                        else -> {
                            downloadManager.remove(completedDownloadId)
                            callBack.onResult(buildErrorMessage(innerCursor))
                        }
                    }
                }
            }
        } else {
            return
        }

        // Runs once the tracked download's broadcast is handled, so the receiver is never invoked twice.
        context.unregisterReceiver(broadcastReceiver)
    }
}
