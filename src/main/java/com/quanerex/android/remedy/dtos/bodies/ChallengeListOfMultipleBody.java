package com.quanerex.android.remedy.dtos.bodies;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * Body whose value is a list of lists of challenge bodies.
 */
@Model
public class ChallengeListOfMultipleBody extends ChallengeBody {

    /**
     * Values of the response body.
     */
    public final List<ChallengeBodyList> listValues;

    /**
     * Body whose value is a list of ChallengeBodyList entries.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parent fields go first, then listValues; the Parcel constructor reads them in the same
        // order.
        super.writeToParcel(dest, flags);
        // A null list is written as a marker and reads back as null.
        dest.writeTypedList(this.listValues);
    }

    protected ChallengeListOfMultipleBody(final Parcel in) {
        super(in);
        this.listValues = in.createTypedArrayList(ChallengeBodyList.CREATOR);
    }

    /**
     * Typed as ChallengeBody, so callers get the base type and must cast to reach listValues.
     */
    public static final Parcelable.Creator<ChallengeBody> CREATOR = new Parcelable.Creator<ChallengeBody>() {
        @Override
        public ChallengeBody createFromParcel(final Parcel source) {
            return new ChallengeListOfMultipleBody(source);
        }

        @Override
        public ChallengeBody[] newArray(final int size) {
            return new ChallengeBody[size];
        }
    };

    @Override
    public String toString() {
        return "ChallengeListOfMultipleBody{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", values=" + listValues +
            '}';
    }

    /**
     * @param id     The id of the challenge.
     * @param type   the type of value of this body.
     * @param values the value of this body.
     */
    public ChallengeListOfMultipleBody(final String id, final String type, final List<ChallengeBodyList> values) {
        // The single-value slot is null; the content is carried only by listValues.
        super(id, null, type);
        this.listValues = values;
    }

}
