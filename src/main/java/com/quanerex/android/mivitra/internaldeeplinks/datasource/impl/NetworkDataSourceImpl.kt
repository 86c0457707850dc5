/*
 * Fetches deeplink data from the network and wraps it in Outcome. The API client is built once on
 * Dispatchers.IO when the object is created. Every fetch awaits that same Deferred, so calls made
 * before the client is ready suspend until it is. If building the client throws, await rethrows
 * that error on each fetch, which turns it into Outcome.Failure.Internal.
 */
package com.quanerex.android.mivitra.internaldeeplinks.datasource.impl

import android.content.Context
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome
import deeplink2.DeeplinkApiProvider
import deeplink3.DeeplinksService
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NetworkDataSourceImpl(context: Context) : DeeplinksService {

    // The API client is created in the background and awaited on each fetch.
    private val api = CoroutineScope(Dispatchers.IO).async {
        DeeplinkApiProvider.createApi(context)
    }

    override suspend fun fetchDeeplinks(
        preference: String?,
        id: String?,
        signature: String?
    ): Outcome<List<DeeplinksData>> =
        try {
            Outcome.Success(api.await().fetchDeeplinks(preference, id, signature))
        } catch (exception: IOException) {
            Outcome.Failure.Internal(exception)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Outcome.Failure.Internal(exception)
        }
}
