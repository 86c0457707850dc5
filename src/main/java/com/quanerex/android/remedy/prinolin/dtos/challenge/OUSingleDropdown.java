/*
 * Describes a single-dropdown challenge: the base challenge data plus a progress value, an
 * explanation, a searchable component and one action. The Parcel constructor and writeToParcel
 * each handle the base part first and then these four values in the same order. That order has to
 * match on both sides, since a parcel stores values only by position.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.dtos.Searchable;

@Model
public class OUSingleDropdown extends OUChallenge {

    private final Progress progress;
    private final Explanation explanation;
    private final Searchable searchable;
    private final Action mainAction;

    /**
     * super(in) reads the six base values. The four reads after it follow the order of
     * writeToParcel: progress, explanation, searchable, action.
     */
    OUSingleDropdown(Parcel in) {
        super(in);
        progress = in.readParcelable(Progress.class.getClassLoader());
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        searchable = in.readParcelable(Searchable.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker, and the matching read in the constructor
        // returns null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(searchable, flags);
        dest.writeParcelable(mainAction, flags);
    }

    /**
     * Restores this subclass with its extra fields. newArray(3), for example, yields three null
     * slots.
     */
    public static final Creator<OUSingleDropdown> CREATOR = new Creator<OUSingleDropdown>() {
        @Override
        public OUSingleDropdown createFromParcel(Parcel in) {
            return new OUSingleDropdown(in);
        }

        @Override
        public OUSingleDropdown[] newArray(int size) {
            return new OUSingleDropdown[size];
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

    public Searchable getSearchable() {
        return searchable;
    }

    /**
     * Prints the base token, track fields and validations together with this class's four fields.
     */
    @Override
    public String toString() {
        return "OUSingleInput{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", searchable='" + searchable + '\'' +
                ", action='" + mainAction + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
