/*
 * Holds the state of a challenge screen as LiveData, with a private mutable source and a read-only
 * public view for each stream, so values change only through the open setters. The header comes
 * from the challenge passed at construction and is published only by publishHeader or refresh.
 */
package challenge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customtabs.AccessoryEvent
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.ChallengeHeader
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody

abstract class ChallengeViewModel(challengeReceived: Challenge) : ViewModel() {
    val challenge = challengeReceived

    private val mutableValue = MutableLiveData<String>()
    val valueLiveData: LiveData<String> = mutableValue

    private val mutableValueList = MutableLiveData<List<ChallengeBody>>()
    val valueListLiveData: LiveData<List<ChallengeBody>> = mutableValueList

    private val mutableLinkable = MutableLiveData<AccessoryEvent>()
    val linkableLiveData: LiveData<AccessoryEvent> = mutableLinkable

    private val mutableHeader = MutableLiveData<ChallengeHeader>()
    val headerLiveData: LiveData<ChallengeHeader> = mutableHeader

    open fun setValue(value: String) {
        mutableValue.value = value
    }

    open fun setValueList(valueList: List<ChallengeBody>) {
        mutableValueList.value = valueList
    }

    open fun setLinkable(linkable: AccessoryEvent) {
        mutableLinkable.value = linkable
    }

    open fun publishHeader() {
        // A null header publishes nothing, so headerLiveData keeps its previous value, or stays
        // empty.
        challenge.header?.let { challengeHeader ->
            mutableHeader.value = challengeHeader
        }
    }

    open fun refresh() {
        publishHeader()
    }
}
