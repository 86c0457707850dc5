/*
 * Describes a single-input challenge: the base challenge data plus an explanation, a progress
 * value, a user input and one action. Parceling appends these four values after the base fields,
 * and the constructor reads them back in the same order. The getters return the stored objects as
 * they are.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.dtos.UserInput;

@Model
public class OUSingleInput extends OUChallenge {

    private final Explanation explanation;
    private final Progress progress;
    private final UserInput input;
    private final Action mainAction;

    /**
     * Reads explanation before progress, which is the reverse of the field order in
     * OUSingleDropdown. Each class's read and write order must match only within that class.
     */
    OUSingleInput(Parcel in) {
        super(in);
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        progress = in.readParcelable(Progress.class.getClassLoader());
        input = in.readParcelable(UserInput.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, as the constructor expects. The four writes that follow mirror
        // its reads one for one.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(input, flags);
        dest.writeParcelable(mainAction, flags);
    }

    /**
     * Restores an OUSingleInput with its four extra fields. newArray(2), for example, returns two
     * null slots.
     */
    public static final Creator<OUSingleInput> CREATOR = new Creator<OUSingleInput>() {
        @Override
        public OUSingleInput createFromParcel(Parcel in) {
            return new OUSingleInput(in);
        }

        @Override
        public OUSingleInput[] newArray(int size) {
            return new OUSingleInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public UserInput getInput() {
        return input;
    }

    public Action getMainAction() {
        return mainAction;
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * Prints the input under the label userInput, together with the base token, track fields and
     * validations.
     */
    @Override
    public String toString() {
        return "OUSingleInput{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", userInput='" + input + '\'' +
                ", action='" + mainAction + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
