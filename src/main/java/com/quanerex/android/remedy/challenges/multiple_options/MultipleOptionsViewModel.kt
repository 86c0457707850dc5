/*
 * Holds the state of a multiple-options challenge as LiveData: the option list, the header data
 * and the actions shown under it. refresh must run first, since it loads options and actions from
 * the challenge and builds the evaluator behind isEnabledFor and isVisibleFor. Checking an option
 * goes through selectOption, which applies the rules for EXCLUSIVE, NON_EXCLUSIVE and
 * ALL_NON_EXCLUSIVE types and then publishes anyOptionChecked. An action either posts a single
 * value, posts every option as a ChallengeBody, or becomes an AccessoryEvent for setLinkable.
 */
package com.quanerex.android.remedy.challenges.multiple_options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.MultipleOption
import com.quanerex.android.remedy.dtos.MultipleOption.Type.ALL_NON_EXCLUSIVE
import com.quanerex.android.remedy.dtos.MultipleOption.Type.EXCLUSIVE
import com.quanerex.android.remedy.dtos.MultipleOption.Type.NON_EXCLUSIVE
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.types.Behaviours
import com.quanerex.android.remedy.dtos.types.Conditions
import com.quanerex.android.remedy.models.BehaviourEvaluator
import app.customtabs.AccessoryEvent
import challenge.viewmodel.ChallengeViewModel

class MultipleOptionsViewModel(challengeReceived: Challenge) : ChallengeViewModel(challengeReceived) {
    /**
     * Assigned only in refresh; calling isEnabledFor or isVisibleFor before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var conditionalMapper: BehaviourEvaluator

    val headerTitle: String? = challengeReceived.multipleOptions?.headerTitle
    val headerMissing: Boolean = challengeReceived.header == null
    val options: MutableList<MultipleOption.Option> = mutableListOf()

    private val popUpMutable = MutableLiveData<PopUp>()
    val popUp: LiveData<PopUp> get() = popUpMutable

    private val actionMutable = MutableLiveData<Action>()
    val action: LiveData<Action> get() = actionMutable

    private val actionsMutable = MutableLiveData<List<Action>>()
    private val actions: LiveData<List<Action>> = actionsMutable

    private val multipleOptionMutable = MutableLiveData<MultipleOption>()
    val multipleOption: LiveData<MultipleOption> get() = multipleOptionMutable

    private val anyOptionCheckedMutable = MutableLiveData<Boolean>()
    val anyOptionChecked: LiveData<Boolean> get() = anyOptionCheckedMutable

    /**
     * A pop-up is published only when the action carries one and no EXCLUSIVE option is checked;
     * otherwise, including when the action is null, the challenge is submitted.
     */
    fun handleActionClick(action: Action?) {
        when {
            shouldShowPopUp(action?.popUp) -> popUpMutable.value = action?.popUp!!
            else -> submitChallenge()
        }
    }

    fun performAction(action: Action) {
        when {
            action.type.equals("post-value", ignoreCase = true) && action.value != null -> setValue(action.value)
            action.type.equals("post-challenge", ignoreCase = true) -> setValueList(buildChallengeBodies())
            else -> setLinkable(
                AccessoryEvent.Builder(
                    action.type,
                    action.link
                ).build()
            )
        }
    }

    /**
     * Options with id "none", in any letter case, are left out; each other option sends its
     * checked state as the string "true" or "false" with an empty label. Example: a checked, none
     * checked and b unchecked give bodies a="true" and b="false".
     */
    private fun buildChallengeBodies() = options
        .filter { !it.id.equals("none", ignoreCase = true) }
        .map { ChallengeBody(id = it.id, value = it.isChecked.toString(), label = "") }

    fun selectOption(option: MultipleOption.Option) {
        handleOptionSelection(option)
        anyOptionCheckedMutable.value = isAnyOptionChecked()
    }

    override fun refresh() {
        super.refresh()
        challenge.multipleOptions?.let { multipleOptionMutable.value = it }
        challenge.multipleOptions?.options?.let { options.addAll(it) }

        when {
            // A non-empty actions list takes precedence; only when it is null or empty is the
            // primary button published as the single action.
            !challenge.actions.isNullOrEmpty() -> actionsMutable.value = challenge.actions!!
            else -> challenge.multipleOptions?.primaryButton?.let { actionMutable.value = it }
        }

        // The lambdas read options when they are evaluated, so the conditions follow later checks
        // without the evaluator being rebuilt.
        val conditionsHashmap = hashMapOf<Conditions, () -> Boolean>(
            Conditions.ANY_OPTION_CHECKED to { getAnyOptionChecked() },
            Conditions.NONE_OPTION_CHECKED to { !getAnyOptionChecked() }
        )
        conditionalMapper = BehaviourEvaluator(conditionsHashmap)
    }

    fun isEnabledFor(conditionalBehaviour: HashMap<Behaviours, Conditions>?, isEnabled: Boolean) =
        conditionalMapper.evaluate(Behaviours.ENABLED, conditionalBehaviour, isEnabled)

    fun isVisibleFor(conditionalBehaviour: HashMap<Behaviours, Conditions>?, isVisible: Boolean) =
        conditionalMapper.evaluate(Behaviours.VISIBLE, conditionalBehaviour, isVisible)

    /**
     * Options of any other type leave the rest of the list unchanged.
     */
    private fun handleOptionSelection(option: MultipleOption.Option) {
        when (option.type) {
            EXCLUSIVE -> uncheckOthers(option)
            ALL_NON_EXCLUSIVE -> updateNonExclusive(option)
            NON_EXCLUSIVE -> updateAllNonExclusive()
            else -> Unit // Do nothing
        }
    }

    private fun getAnyOptionChecked() = options.any { it.isChecked }

    /**
     * Copies the toggled option's state to every NON_EXCLUSIVE option and clears every EXCLUSIVE
     * one.
     */
    private fun updateNonExclusive(option: MultipleOption.Option) {
        options.filter { it.type == NON_EXCLUSIVE }
            .forEach { it.isChecked = option.isChecked }

        options.filter { it.type == EXCLUSIVE }
            .forEach { it.isChecked = false }
    }

    private fun uncheckOthers(updatedOption: MultipleOption.Option) =
        options.filter { !it.id.equals(updatedOption.id, ignoreCase = true) }
            .map { it.isChecked = false }

    /**
     * ALL_NON_EXCLUSIVE options end up checked only when no NON_EXCLUSIVE option is unchecked.
     * Example: with NON_EXCLUSIVE a and b both checked they become checked, and unchecking b
     * clears them.
     */
    private fun updateAllNonExclusive() {
        options.filter { it.type == EXCLUSIVE }
            .forEach { it.isChecked = false }

        val areAllChecked = options
            .none { it.type == NON_EXCLUSIVE && !it.isChecked }

        options.filter { it.type == ALL_NON_EXCLUSIVE }
            .forEach { it.isChecked = areAllChecked }
    }

    private fun shouldShowPopUp(popUp: PopUp?): Boolean = popUp != null && !hasExclusiveChecked()

    private fun hasExclusiveChecked() = options.any { it.type == EXCLUSIVE && it.isChecked }

    fun isAnyOptionChecked() = getAnyOptionChecked()

    fun submitChallenge() = setValueList(buildChallengeBodies())

    fun getActions(): LiveData<List<Action>> = actions

    companion object
}
