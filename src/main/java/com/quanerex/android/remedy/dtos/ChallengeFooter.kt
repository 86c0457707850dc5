/*
 * Carries the optional checkbox and action lists shown at a challenge's foot, and moves them
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must stay in step. Each
 * list is written as an int presence flag, then, if present, its size and its items, with
 * checkboxes first and actions second. The flag keeps a null list apart from an empty one, so both
 * survive the round trip.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ChallengeFooter(
    val checkbox: List<Checkbox>? = emptyList(),
    val actions: List<Action>? = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checkboxes are flattened inline through their own writeToParcel with no class name, so the
     * reader must rebuild them with Checkbox.CREATOR. Actions go through writeParcelable, which
     * records the class so readParcelable can restore it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (checkbox == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(checkbox.size)
            for (currentCheckbox in checkbox) {
                currentCheckbox.writeToParcel(dest, flags)
            }
        }
        if (actions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(actions.size)
            for (currentAction in actions) {
                dest.writeParcelable(currentAction, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeFooter> = object : Parcelable.Creator<ChallengeFooter> {
            override fun createFromParcel(source: Parcel): ChallengeFooter {
                val isDefinedCheckboxes = source.readInt()
                var right: MutableList<Action>? = null
                val checkboxes =
                    if (isDefinedCheckboxes == 0) null else {
                        val checkboxCount = source.readInt()
                        val temp: MutableList<Checkbox> = ArrayList<Checkbox>(checkboxCount)
                        for (i in 0 until checkboxCount) {
                            temp.add(Checkbox.CREATOR.createFromParcel(source))
                        }
                        temp
                    }
                val isDefinedActions = source.readInt()
                // A zero flag leaves the action list null, while flag 1 with count 0 yields an
                // empty list.
                if (isDefinedActions != 0) {
                    val actionCount = source.readInt()
                    right = ArrayList(actionCount)
                    for (i in 0 until actionCount) {
                        // The !! relies on the writer never storing a null action, which the
                        // list's non-null element type ensures.
                        right.add(source.readParcelable<Action>(ChallengeFooter::class.java.classLoader)!!)
                    }
                }

                return ChallengeFooter(
                    checkboxes,
                    right
                )
            }

            override fun newArray(size: Int): Array<ChallengeFooter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
