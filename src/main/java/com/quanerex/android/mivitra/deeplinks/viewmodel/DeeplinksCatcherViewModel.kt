/*
 * Exposes one suspend call that asks the repository for the target of an original URL and returns
 * the reply as an Outcome rather than throwing.
 */
package com.quanerex.android.mivitra.deeplinks.viewmodel

import androidx.lifecycle.ViewModel
import com.quanerex.android.mivitra.deeplinks.model.TargetURLResponse
import com.quanerex.android.mivitra.utils.Outcome
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import repository.DeeplinksCatcherRepository

public class DeeplinksCatcherViewModel(
    private val deeplinksCatcherRepository: DeeplinksCatcherRepository
) : ViewModel() {

    public companion object

    /**
     * The repository call runs on the IO dispatcher. A normal return becomes Success, and an
     * IOException or any other Exception becomes Outcome.Failure.Internal carrying that exception.
     */
    public suspend fun retrieveTargetURL(originalURL: String): Outcome<TargetURLResponse> = coroutineScope {
        withContext(Dispatchers.IO) {
            try {
                try {
                    Outcome.Success(deeplinksCatcherRepository.retrieveTargetURL(originalURL))
                } catch (e: IOException) {
                    Outcome.Failure.Internal(e)
                }
            } catch (e: Exception) {
                Outcome.Failure.Internal(e)
            }
        }
    }
}
