package com.quanerex.android.remedy.dtos.bodies;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * Body whose value is a list of challenge bodies.
 */
@Model
public class ChallengeMultipleBody extends ChallengeBody {

    /**
     * Values of the response body.
     */
    public final List<ChallengeBody> values;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parent fields go first, then values; the Parcel constructor reads them in the same
        // order.
        super.writeToParcel(dest, flags);
        // writeTypedList stores no class name per element, only each element's own fields.
        dest.writeTypedList(this.values);
    }

    protected ChallengeMultipleBody(final Parcel in) {
        super(in);
        // Every element is rebuilt through ChallengeBody.CREATOR whatever its runtime subclass was
        // when written.
        this.values = in.createTypedArrayList(ChallengeBody.CREATOR);
    }

    /**
     * Typed as ChallengeBody, so callers must cast to reach values.
     */
    public static final Parcelable.Creator<ChallengeBody> CREATOR = new Parcelable.Creator<ChallengeBody>() {
        @Override
        public ChallengeBody createFromParcel(final Parcel source) {
            return new ChallengeMultipleBody(source);
        }

        @Override
        public ChallengeBody[] newArray(final int size) {
            return new ChallengeBody[size];
        }
    };

    @Override
    public String toString() {
        return "ChallengeMultipleBody{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", values=" + values +
                '}';
    }

    /**
     * @param id     The id of the challenges.
     * @param type   the type of value of this body.
     * @param values the value of this body.
     */
    public ChallengeMultipleBody(final String id, final String type, final List<ChallengeBody> values) {
        // The single-value slot is null; the content is carried only by values.
        super(id, null, type);
        this.values = values;
    }

}
