/*
 * Describes a logo challenge: the base challenge data plus a progress value, an explanation, a
 * logo and four actions. Parceling appends these seven values after the base fields in a fixed
 * order, and each one is read back with the class loader of its declared type. The four Action
 * fields carry Gson SerializedName keys, so JSON keys such as action_add_logo bind to fields whose
 * Java names are only numbered.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.Logo;
import com.quanerex.android.remedy.prinolin.dtos.Progress;

import com.google.gson.annotations.SerializedName;

@Model
public class OULogo extends OUChallenge {

    private final Progress progress;
    private final Explanation explanation;
    private final Logo logo;
    /**
     * Binds the JSON key action_continue_without to mainAction. The next three lines bind
     * action_add_logo to secondaryAction, action_continue_with to thirdAction and action_edit_logo
     * to fourthAction.
     */
    @SerializedName("action_continue_without") private final Action mainAction;
    @SerializedName("action_add_logo") private final Action secondaryAction;
    @SerializedName("action_continue_with") private final Action thirdAction;
    @SerializedName("action_edit_logo") private final Action fourthAction;

    /**
     * Package-private, so instances built from a Parcel come through CREATOR. super(in) must run
     * first because the base fields sit at the front of the parcel.
     */
    OULogo(Parcel in) {
        super(in);
        progress = in.readParcelable(Progress.class.getClassLoader());
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        logo = in.readParcelable(Logo.class.getClassLoader());
        // All four actions share one type, so swapping two of these reads, or the matching writes,
        // would silently exchange the values with no error at read time.
        mainAction = in.readParcelable(Action.class.getClassLoader());
        secondaryAction = in.readParcelable(Action.class.getClassLoader());
        thirdAction = in.readParcelable(Action.class.getClassLoader());
        fourthAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before the subclass fields to match the read order in the constructor. A null
        // field is written as a null marker and read back as null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(logo, flags);
        dest.writeParcelable(mainAction, flags);
        dest.writeParcelable(secondaryAction, flags);
        dest.writeParcelable(thirdAction, flags);
        dest.writeParcelable(fourthAction, flags);
    }

    public static final Creator<OULogo> CREATOR = new Creator<OULogo>() {
        @Override
        public OULogo createFromParcel(Parcel in) {
            return new OULogo(in);
        }

        @Override
        public OULogo[] newArray(int size) {
            return new OULogo[size];
        }
    };

    /**
     * Returns the inherited token field, the same value the base getter gives.
     */
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public Action getFourthAction() {
        return fourthAction;
    }

    public Logo getLogo() {
        return logo;
    }

    public Action getMainAction() {
        return mainAction;
    }

    public Progress getProgress() {
        return progress;
    }

    public Action getSecondaryAction() {
        return secondaryAction;
    }

    public Action getThirdAction() {
        return thirdAction;
    }

    /**
     * Prints the token and the seven fields of this class. A null value prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "OULogo{" +
                "token='" + token + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", logo='" + logo + '\'' +
                ", main_action='" + mainAction + '\'' +
                ", secondary_action='" + secondaryAction + '\'' +
                ", third_action='" + thirdAction + '\'' +
                ", fourth_action='" + fourthAction + '\'' +
                '}';
    }
}
