/*
 * Fetches deeplink data through a DeepLinkApi and wraps the result or the error in an Outcome. One
 * API instance is created when the object is built, and every fetch awaits it.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl

import android.annotation.SuppressLint
import android.content.Context
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome
import deeplinkapi.DeepLinkApi
import deeplink.api.DeepLinkApiProvider
import deeplinks2.DeeplinksService
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NetworkDataSourceImpl(
    context: Context
) : DeeplinksService {
    /**
     * Creation starts on the IO dispatcher right away. If it throws, the error is rethrown from
     * await and ends up as Failure.Internal.
     */
    private val apiDeferred: Deferred<DeepLinkApi> = CoroutineScope(Dispatchers.IO).async {
        DeepLinkApiProvider.create(context)
    }

    @SuppressLint("LogConditional")
    override suspend fun fetchDeeplinks(
        project: String?,
        branch: String?,
        xmlFile: String?,
    ): Outcome<List<DeeplinksData>> {
        return try {
            val api = apiDeferred.await()
            val responseApi = api.fetchDeeplinks(
                project = project,
                branch = branch,
                xmlFile = xmlFile,
            )
            Outcome.Success(responseApi)
        } catch (ex: IOException) {
            Outcome.Failure.Internal(ex)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Outcome.Failure.Internal(ex)
        }
    }
}
