/*
 * Holds a challenge made of a progress indicator, an explanation, a list of components and a main
 * action. Components are kept as a Gson JsonArray rather than as typed objects. The public
 * constructor turns the OUComponent list into a JSON tree, and parceling writes that array as a
 * JSON string and parses it back. Parent challenge fields are parceled first, then progress,
 * explanation, components and mainAction, in the same order on both sides.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.dtos.Action
import com.quanerex.android.remedy.prinolin.dtos.Explanation
import com.quanerex.android.remedy.prinolin.dtos.OUComponent
import com.quanerex.android.remedy.prinolin.dtos.OUError
import com.quanerex.android.remedy.prinolin.dtos.Progress
import com.quanerex.android.remedy.prinolin.dtos.Validation
import json.GsonProvider

@Model
class OUMultiComponent : OUChallenge {

    val progress: Progress

    val explanation: Explanation

    /**
     * Component array
     */
    @SerializedName(value = "components", alternate = ["inputs"])
    val components: JsonArray

    val mainAction: Action

    /**
     * Only token has no default. trackId and trackInitiative default to empty strings,
     * isLastChallenge to false, validations to an empty list and errors to null, and all of them
     * pass straight to the parent constructor.
     */
    constructor(progress: Progress, explanation: Explanation, components: List<OUComponent>, mainAction: Action,
                token: String?, trackId: String = "", trackInitiative: String = "", isLastChallenge: Boolean = false,
                validations: List<Validation> = emptyList(), errors: List<OUError>? = null)
    : super(token, trackId, trackInitiative, isLastChallenge, validations, errors) {
        this.progress = progress
        this.explanation = explanation
        // toJsonTree serializes the components through Gson, and asJsonArray casts the result,
        // which works because a List serializes to a JSON array. An empty list gives an empty
        // JsonArray.
        this.components = GsonProvider.createGson().toJsonTree(components).asJsonArray
        this.mainAction = mainAction
    }

    private constructor(parcel: Parcel) : super(parcel) {
        progress = parcel.readParcelable(Progress::class.java.classLoader)!!
        explanation = parcel.readParcelable<Explanation>(Explanation::class.java.classLoader)!!
        // Parses the string that writeToParcel wrote back into a JsonArray, so the components
        // travel as JSON text and need no Parcelable support of their own.
        components = GsonProvider.createGson().fromJson(parcel.readString(), JsonArray::class.java)
        mainAction = parcel.readParcelable(Action::class.java.classLoader)!!
    }

    override fun toString(): String {
        return "OUMultiInput{" +
                "token='" + token + '\''.toString() +
                ", track_id='" + trackId + '\''.toString() +
                ", track_initiative='" + trackInitiative + '\''.toString() +
                ", progress='" + progress + '\''.toString() +
                ", explanation='" + explanation + '\''.toString() +
                ", action='" + mainAction + '\''.toString() +
                ", components='" + components + '\''.toString() +
                ", validations='" + validations + '\''.toString() +
                '}'.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(progress, flags)
        parcel.writeParcelable(explanation, flags)
        // Example: two components become one string of the form [{...},{...}], written between
        // explanation and mainAction so that the read side finds it at the same position.
        parcel.writeString(GsonProvider.createGson().toJson(components))
        parcel.writeParcelable(mainAction, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OUMultiComponent> {
            override fun createFromParcel(parcel: Parcel): OUMultiComponent {
                return OUMultiComponent(parcel)
            }

            override fun newArray(size: Int): Array<OUMultiComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
