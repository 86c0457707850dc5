/*
 * Downloads a file that the page asks for through the system DownloadManager and reports the
 * outcome to a NativeResultCallback. startDownload checks the MIME type against a fixed list and
 * derives a file name from a filename= header value. It builds the request with an optional bearer
 * token, a user agent and the caller's headers, then enqueues it. It then registers a
 * DownloadCompleteReceiver bound to that download id, which hands the completion broadcast to
 * DownloadStatusHandler. Unsupported types are reported at once and nothing is enqueued.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.DownloadFileAction
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeResultCallback
import app.webkit.action.ActionContext

internal class DownloadFileHandler(private val nativeActionApi: ActionContext) {

    /**
     * Resolved when the handler is constructed, so the action context must already have a context;
     * the non-null assertion throws if the service is missing.
     */
    private val downloadManager: DownloadManager =
        nativeActionApi.requireContext().getSystemService(DownloadManager::class.java)!!

    /**
     * Exact string match, so only these three types pass; a value with parameters such as
     * "text/csv; charset=utf-8" is rejected.
     */
    private fun isSupportedMimeType(mimeType: String): Boolean =
        mimeType in listOf(
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/csv",
            "application/pdf"
        )

    // Returns the text after "filename=" up to the next ';', with quotes removed.
    private fun extractFilename(header: String?): String? {
        // Example: 'attachment; filename="report.pdf"; x=1' gives report.pdf. With no ';' after
        // the name, the rest of the string is used, and a value without "filename=" gives null.
        val prefix = "filename="
        val idx = header?.indexOf(prefix, ignoreCase = false) ?: -1

        return if (idx != -1) {
            val end = header?.indexOf(";", idx, ignoreCase = false)
            header?.substring(
                idx + prefix.length,
                if (end == -1) header.length else end ?: header.length
            )?.replace("\"", "")
        } else {
            null
        }
    }

    // Keeps only the last path segment so the file stays inside the Downloads folder.
    private fun toDownloadFileName(name: String): String {
        val lastSegment = name.substringAfterLast('/').substringAfterLast('\\')
        // "." and ".." are blanked as well; "../docs/a.pdf" becomes "a.pdf" and ".." becomes "".
        return if (lastSegment == "." || lastSegment == "..") "" else lastSegment
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun startDownload(args: DownloadFileAction.DownloadFileArgs, callback: NativeResultCallback) {
        val mimetype = args.mimeType ?: ""
        // args.fileName is parsed as a header value, so a bare name without "filename=" leaves
        // both the title and the destination name empty.
        val fileName = extractFilename(args.fileName ?: "")?.let { toDownloadFileName(it) } ?: ""

        // Null when the URL is missing or there is no toast API; only a true result lets the token
        // headers below be added.
        val isValidUrl = args.url?.let {
            nativeActionApi.toastApi?.isValidUrl(it)
        }

        val userAgent = nativeActionApi.navigationApi?.userAgent

        if (isSupportedMimeType(mimeType = mimetype)) {
            val uri = Uri.parse(args.url)
            val request = DownloadManager.Request(uri)
                .setMimeType(mimetype)
                .setTitle(fileName)
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            // The bearer token taken from statusMessage and the User-Agent are sent only when the
            // action asks for a token and the URL passed isValidUrl.
            if (args.isAccessTokenRequired && isValidUrl == true) {
                val accessToken = nativeActionApi.actionApi?.statusMessage

                accessToken?.let {
                    request.addRequestHeader("Authorization", "Bearer $it")
                }

                userAgent?.let {
                    request.addRequestHeader("User-Agent", it)
                }
            }

            // Caller headers are added to every supported request, after the token headers and
            // whether or not a token was required.
            args.headers.forEach {
                request.addRequestHeader(it.key, it.value)
            }

            // The receiver is built after enqueue because it needs the id returned here to tell
            // its own completion broadcast apart from those of other downloads.
            val downloadId = downloadManager.enqueue(request)
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            val receiver = createDownloadReceiver(
                statusHandler = DownloadStatusHandler(
                    downloadManager = downloadManager,
                    callBack = callback
                ),
                downloadId = downloadId
            )

            // The overload that takes a receiver flag exists only from API 33, so older versions
            // use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                nativeActionApi.requireContext()
                    .registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                nativeActionApi.requireContext().registerReceiver(receiver, filter)
            }
        } else {
            callback.onResult(
                "MimeType not supported. Provide a valid mimetype. " +
                    "Refer the WebKit Documentation to more information."
            )
        }
    }

    private fun createDownloadReceiver(
        statusHandler: DownloadStatusHandler,
        downloadId: Long
    ): BroadcastReceiver {
        return DownloadCompleteReceiver(
            statusHandler = statusHandler,
            downloadId = downloadId
        )
    }

    companion object {

        /**
         * One instance per download; startDownload registers it, and DownloadStatusHandler
         * unregisters it once its own download completes.
         */
        class DownloadCompleteReceiver(
            private val statusHandler: DownloadStatusHandler,
            private val downloadId: Long
        ) : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                statusHandler.onDownloadComplete(
                    downloadId = downloadId,
                    broadcastReceiver = this,
                    context = context,
                    intent = intent
                )
            }
        }
    }
}
