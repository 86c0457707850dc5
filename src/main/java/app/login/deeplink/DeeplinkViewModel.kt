/*
 * Turns the support deeplink data of a login challenge response into two LiveData outputs: a
 * complaint list and the account-access help URI. Setting the response processes it at once.
 * Confirming the challenge sends help tracking only if a response was set before.
 */
package app.login.deeplink

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.api.data.SupportDeeplinkResource
import complaint.ComplaintListDelegateFactory
import login.tracking.ChallengeHelpTracker
import loginutil.getSupportDeeplink

class DeeplinkViewModel(application: Application) :
    AndroidViewModel(application) {

    private val challengeHelpTracker: ChallengeHelpTracker = ChallengeHelpTracker()

    private val mapper: ComplaintListDelegateFactory =
        ComplaintListDelegateFactory(application.applicationContext, challengeHelpTracker)

    private val mutableListItems = MutableLiveData<AndesListDelegate>()
    val listItems: LiveData<AndesListDelegate>
        get() = mutableListItems

    private val mutableDeeplinkUri = MutableLiveData<Uri>()
    val deeplinkUri: LiveData<Uri>
        get() = mutableDeeplinkUri

    private var challengeResponse: ChallengeResponseResource? = null

    /**
     * Replaces any earlier response and republishes at once. If the new response has no support
     * data, observers keep the previous values.
     */
    fun setChallengeResponse(challengeResponseResource: ChallengeResponseResource) {
        this.challengeResponse = challengeResponseResource
        processSupportData()
    }

    private fun publishListItems(challengeSupportData: SupportDeeplinkResource, challengeResponse: ChallengeResponseResource) {
        // The list is built from the whole response, not from the support data. An empty complaint
        // section publishes nothing, so any earlier list stays in place.
        if (challengeSupportData.complaint.isNotEmpty()) {
            mutableListItems.value = mapper.createComplaintList(challengeResponse)
        }
    }

    private fun publishAccountDeeplink(supportDeeplinks: SupportDeeplinkResource) {
        // Takes the first help entry whose code is account_access. If there is none, the URI
        // LiveData is left unchanged.
        supportDeeplinks.help.find { it.code == "account_access" }?.let { account_access ->
            mutableDeeplinkUri.value = Uri.parse(account_access.href)
        }
    }

    private fun processSupportData() {
        @Suppress("TooGenericExceptionCaught")
        try {
            challengeResponse?.let { response ->
                val challengeSupportData = response.getSupportDeeplink()
                challengeSupportData?.let {
                    publishAccountDeeplink(challengeSupportData)
                    publishListItems(challengeSupportData, response)
                }
            }
        } catch (ex: UnsupportedOperationException) {
            // Only UnsupportedOperationException is handled here. Any other exception thrown by
            // the lookup or the publishing reaches the caller.
            CrashTracker.logException(TrackableException("Login: Support data deeplinks could not be obtained$ex"))
        }
    }

    fun onChallengeConfirmed() {
        challengeResponse?.let { challengeResponse ->
            challengeHelpTracker.trackHelp(challengeResponse)
        }
    }

    companion object
}
