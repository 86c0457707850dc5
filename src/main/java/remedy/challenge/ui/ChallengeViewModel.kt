package remedy.challenge.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.customtabs.AccessoryEvent
import challenge.viewmodel.ChallengeViewModel as BaseChallengeViewModel
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.ChallengeFooter
import com.quanerex.android.remedy.dtos.Checkbox
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody

internal class ChallengeViewModel(challengeReceived: Challenge) :
    BaseChallengeViewModel(challengeReceived) {
    private val _footer = MutableLiveData<ChallengeFooter>()
    val footer: LiveData<ChallengeFooter> = _footer

    private val _checkboxStatus = MutableLiveData<Map<Int, Boolean>>()
    val checkboxStatus: LiveData<Map<Int, Boolean>> = _checkboxStatus

    /**
     * Checkbox and action logic use this reference taken at construction, while publishHeader
     * reads challenge.footer.
     */
    private var currentFooter = challengeReceived.footer

    override fun publishHeader() {
        super.publishHeader()
        challenge.footer?.let { challengeFooter ->
            _footer.value = challengeFooter
        }
    }

    /**
     * determine if action should be unlocked (valid checkboxes are checked in the current footer)
     * search every checkbox and evaluate if it is checked
     * @param id is the action id with the targeted checkbox
     * @return true if action is unlocked
     */
    fun isActionUnlocked(id: String?): Boolean {
        // A null id or a footer without checkboxes leaves the action unlocked. Example: two
        // checkboxes target "a" and one is unchecked, so "a" is locked and "b" stays unlocked.
        currentFooter?.checkbox?.forEach { checkbox ->
            if (id?.equals(checkbox.target) == true) {
                if (!(checkbox.isChecked)) return false
            }
        }
        return true
    }

    /**
     * handles the clicked action: posts its value, posts the checkbox states or sends its link
     * @param action is the current action clicked
     */
    fun onAction(action: Action) {
        // Type matching ignores case. A post-value action without a value falls through to the
        // later branches and ends as a link event.
        if ("post-value".equals(action.type, true)) {
            action.value?.let {
                setValue(it)
                return
            }
        }
        // Sends one body per checkbox, holding its id and "true" or "false". Without a checkbox
        // list it falls through to the link event.
        if ("post-challenge".equals(action.type, true)) {
            currentFooter?.checkbox?.let { checkboxList ->
                val arrayBody = ArrayList<ChallengeBody>()
                for (checkbox: Checkbox in checkboxList) {
                    arrayBody.add(ChallengeBody(checkbox.id, checkbox.isChecked.toString(), ""))
                }
                setValueList(arrayBody)
                return
            }
        }
        //Linkable
        val accessoryEvent = AccessoryEvent.Builder(action.type, action.link).build()
        setLinkable(accessoryEvent)
    }

    /**
     * update checkbox action status in viewmodel
     */
    fun updateCheckboxStatuses() {
        // Each action posts a single-entry map, so the final value holds only the last index. With
        // three actions it ends as {2 to unlocked}.
        currentFooter?.actions?.forEachIndexed { index, action ->
            _checkboxStatus.value = mapOf(index to isActionUnlocked(action.id))
        }
    }

    /**
     * checks if action associated to checkbox is unlocked for determining whether to enable or
     * disable the action
     * @param id is the action id associated with checkbox target
     * @return whether the action is unlocked
     */
    fun isActionEnabled(id: String?): Boolean {
        return isActionUnlocked(id)
    }
}
