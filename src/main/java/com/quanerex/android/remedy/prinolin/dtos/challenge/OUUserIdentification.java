/*
 * Describes a user-identification challenge: the base challenge data plus an explanation, a
 * progress value, an identification input and one action. The Parcel constructor reads the base
 * part through super(in) and then these four values, and writeToParcel writes them in the same
 * order. Each value is read back with the class loader of its declared type, so the concrete
 * classes must be reachable from that loader.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.dtos.UserIdentificationInput;

@Model
public class OUUserIdentification extends OUChallenge {

    private final Explanation explanation;
    private final Progress progress;
    private final UserIdentificationInput userIdentificationInput;
    private final Action mainAction;

    /**
     * Package-private, so instances built from a Parcel come through CREATOR. The four reads
     * follow the order of writeToParcel: explanation, progress, identification input, action.
     */
    OUUserIdentification(Parcel in) {
        super(in);
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        progress = in.readParcelable(Progress.class.getClassLoader());
        userIdentificationInput = in.readParcelable(UserIdentificationInput.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the four fields of this class. Adding a field means adding it at
        // the same position here and in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(userIdentificationInput, flags);
        dest.writeParcelable(mainAction, flags);
    }

    /**
     * Restores an OUUserIdentification with its four extra fields. newArray(2), for example,
     * returns two null slots.
     */
    public static final Creator<OUUserIdentification> CREATOR = new Creator<OUUserIdentification>() {
        @Override
        public OUUserIdentification createFromParcel(Parcel in) {
            return new OUUserIdentification(in);
        }

        @Override
        public OUUserIdentification[] newArray(int size) {
            return new OUUserIdentification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public Action getMainAction() {
        return mainAction;
    }

    public Progress getProgress() {
        return progress;
    }

    public UserIdentificationInput getUserIdentificationInput() {
        return userIdentificationInput;
    }

    /**
     * Prints the base token, track fields and validations together with this class's four fields.
     * A null value prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "OUUserIdentification{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", userIdentificationInput='" + userIdentificationInput + '\'' +
                ", action='" + mainAction + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
