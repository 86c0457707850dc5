/*
 * Rejects an image download when there is no context and otherwise passes the request to
 * ImageDownloadService. It hands the service the WebActionResultFactory given at construction, so
 * the service builds its results through that factory.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import android.content.Context
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.service.ImageDownloadService
import com.quanerex.android.mivitra.pagenativeactions.model.RequestActionData
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import webkit.action.WebActionResultFactory

internal class ImageDownloadDelegate(
    listener: WebActionResultFactory
) {

    private val imageDownloadService = ImageDownloadService()
    private val listener = listener

    suspend fun download(context: Context?, data: RequestActionData?): JsResult =
        if (context == null) {
            // Without a context, the result is an error whose message is
            // NativeApiNames.fragmentContext.
            JsResult.error(NativeApiNames.fragmentContext)
        } else {
            imageDownloadService.imageRequest(
                data = data,
                context = context,
                resultFactory = listener
            )
        }
}
