/*
 * Extends ChallengeViewModel for card-list challenges. It publishes the challenge's cards and
 * actions as LiveData and derives whether each action is enabled from the card checkboxes. It also
 * routes action clicks into value posts or link events. The adapters call updateActionStates after
 * a checkbox change and isActionEnabled while binding. Both read challenge.cardList directly, not
 * the published LiveData.
 */
package challenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.customtabs.AccessoryEvent
import challenge.viewmodel.ChallengeViewModel
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.CardItem
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody

class CardListViewModel(challengeReceived: Challenge) : ChallengeViewModel(challengeReceived) {

    private val actionsData = MutableLiveData<List<Action>>()
    val listActions: LiveData<List<Action>> get() = actionsData

    private val cardItemsData = MutableLiveData<ArrayList<CardItem>>()
    val cardItems: LiveData<ArrayList<CardItem>> get() = cardItemsData

    private val checkboxStatesData = MutableLiveData<Map<Int, Boolean>>()
    val checkboxStates: LiveData<Map<Int, Boolean>> get() = checkboxStatesData

    override fun publishHeader() {
        super.publishHeader()

        // A null list leaves the previous LiveData value as it was.
        challenge.cardList?.let { cardItems ->
            cardItemsData.value = cardItems
        }

        challenge.actions?.let { actions ->
            actionsData.value = actions
        }
    }

    fun areCheckboxesChecked(actionId: String?): Boolean {
        // For example, two cards targeting the action, one checked and one not, give false.
        return challenge.cardList?.filter { actionId == it.checkbox.target && !it.checkbox.isChecked }?.isEmpty() ?: true
    }

    fun updateActionStates() {
        challenge.actions?.forEachIndexed { index, action ->
            val isChecked = areCheckboxesChecked(action.id)
            // Each iteration replaces the whole value with a one-entry map, so every action
            // publishes its own update.
            checkboxStatesData.value = mapOf(index to isChecked)
        }
    }

    fun executeAction(action: Action?) {
        action?.let {
            val accessoryEvent = AccessoryEvent.Builder(it.type, it.link).build()
            setLinkable(accessoryEvent)
        }
    }

    fun isActionEnabled(actionId: String?): Boolean {
        return areCheckboxesChecked(actionId)
    }

    fun handleAction(action: Action) {
        when {
            "post-value".equals(action.type, ignoreCase = true) && action.value != null -> {
                setValue(action.value)
            }
            "post-challenge".equals(action.type, ignoreCase = true) && challenge.cardList != null -> {
                challenge.cardList?.map {
                    // Each card becomes a body of its checkbox id, "true" or "false", and an empty
                    // string.
                    ChallengeBody(
                        it.checkbox.id,
                        it.checkbox.isChecked.toString(),
                        ""
                    )
                }?.let {
                    setValueList(it)
                }
            }
            else -> {
                val accessoryEvent = AccessoryEvent.Builder(action.type, action.link).build()
                setLinkable(accessoryEvent)
            }
        }
    }
}
