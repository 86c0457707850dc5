/*
 * Describes a review challenge: the base challenge data plus an explanation, a review list and one
 * action, parcelled after the base fields. A full parcel holds nine entries in this order: token,
 * track id, track initiative, the flag byte, validations, errors, explanation, review list,
 * action.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.ReviewList;

@Model
public class OUReview extends OUChallenge {

    private final Explanation explanation;
    private final ReviewList reviewList;
    private final Action mainAction;

    /**
     * super(in) consumes the first six entries, so reading here starts at the explanation.
     */
    OUReview(Parcel in) {
        super(in);
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        reviewList = in.readParcelable(ReviewList.class.getClassLoader());
        mainAction = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, matching the constructor. The three values after it keep the
        // constructor's order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(reviewList, flags);
        dest.writeParcelable(mainAction, flags);
    }

    public static final Creator<OUReview> CREATOR = new Creator<OUReview>() {
        @Override
        public OUReview createFromParcel(Parcel in) {
            return new OUReview(in);
        }

        @Override
        public OUReview[] newArray(int size) {
            return new OUReview[size];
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

    public ReviewList getReviewList() {
        return reviewList;
    }

    /**
     * A null value prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "OUReview{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", explanation='" + explanation + '\'' +
                ", review_list='" + reviewList + '\'' +
                ", action='" + mainAction + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
