/*
 * Describes a schedule challenge: the base challenge data plus an explanation, a progress value, a
 * user schedule and one action. Parceling handles the base part first and then these four values.
 * A second, package-private constructor builds an instance from values, taking the subclass fields
 * first and passing the base ones on to the base constructor.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.OUError;
import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.dtos.UserSchedule;
import com.quanerex.android.remedy.prinolin.dtos.Validation;

import java.util.List;

@Model
public class OUSchedule extends OUChallenge {

    private final Explanation explanation;
    private final Progress progress;
    private final UserSchedule schedule;
    private final Action mainAction;

    /**
     * The parcel order is explanation, progress, schedule, action. The value constructor below
     * takes progress before explanation, so its parameter order is no guide to the parcel layout.
     */
    OUSchedule(Parcel in) {
        super(in);
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        progress = in.readParcelable(Progress.class.getClassLoader());
        schedule = in.readParcelable(UserSchedule.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in exactly the order the Parcel constructor reads, or fields after the first
        // mismatch come back misplaced or fail to load.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(schedule, flags);
        dest.writeParcelable(mainAction, flags);
    }

    public static final Creator<OUSchedule> CREATOR = new Creator<OUSchedule>() {
        @Override
        public OUSchedule createFromParcel(Parcel in) {
            return new OUSchedule(in);
        }

        @Override
        public OUSchedule[] newArray(int size) {
            return new OUSchedule[size];
        }
    };

    /**
     * Package-private, so only code in this package can call it. The four subclass values come
     * first, then the base values in the base constructor's own order. token, trackId and
     * trackInitiative are all Strings, so a caller that swaps two of them still compiles and
     * stores them in the wrong fields.
     */
    OUSchedule(final Progress progress,
                         final Explanation explanation,
                         final UserSchedule schedule,
                         final Action mainAction,
                         final String token,
                         final String trackId,
                         final String trackInitiative,
                         final boolean isLastChallenge,
                         final List<Validation> validations,
                         final List<OUError> errors) {

            // Must be the first statement. The lists are stored as the same references the caller
            // passed in.
            super(token, trackId, trackInitiative, isLastChallenge, validations, errors);
            this.explanation = explanation;
            this.progress = progress;
            this.schedule = schedule;
            this.mainAction = mainAction;
    }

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

    public UserSchedule getSchedule() {
        return schedule;
    }

    /**
     * Prints the base token, track fields and validations together with this class's four fields.
     */
    @Override
    public String toString() {
        return "OUSchedule{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", user_schedule='" + schedule + '\'' +
                ", action='" + mainAction + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
