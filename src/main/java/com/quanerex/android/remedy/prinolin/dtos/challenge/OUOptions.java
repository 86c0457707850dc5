/*
 * Describes an options challenge: the base challenge data plus a progress value, an explanation,
 * one action and an options group. The Parcel constructor and writeToParcel both handle the base
 * part first and then these four values in the same order. The two methods must stay in step,
 * because a parcel carries no field names, only positions.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.OptionsGroup;
import com.quanerex.android.remedy.prinolin.dtos.Progress;

@Model
public class OUOptions extends OUChallenge {

    private final Progress progress;
    private final Explanation explanation;
    private final Action mainAction;
    private final OptionsGroup options;

    /**
     * Reads in parcel order after the base fields. Any change here needs the same change in
     * writeToParcel, or every later field would be read from the wrong position.
     */
    OUOptions(Parcel in) {
        super(in);
        progress = in.readParcelable(Progress.class.getClassLoader());
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
        options = in.readParcelable(OptionsGroup.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(mainAction, flags);
        dest.writeParcelable(options, flags);
    }

    /**
     * Restores an OUOptions with its four extra fields. newArray(2), for example, returns an array
     * of two null slots.
     */
    public static final Creator<OUOptions> CREATOR = new Creator<OUOptions>() {
        @Override
        public OUOptions createFromParcel(Parcel in) {
            return new OUOptions(in);
        }

        @Override
        public OUOptions[] newArray(int size) {
            return new OUOptions[size];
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

    public OptionsGroup getOptions() {
        return options;
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * Prints the base token, track fields and validations together with this class's four fields,
     * but not errors or the last-challenge flag.
     */
    @Override
    public String toString() {
        return "OUOptions{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", action='" + mainAction + '\'' +
                ", options='" + options + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
