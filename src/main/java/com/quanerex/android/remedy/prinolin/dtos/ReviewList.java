/*
 * Extends the shared component base with a list of review groups and carries the whole tree
 * through a Parcel: the base fields first, then each ReviewItems group, each of which holds its
 * own ReviewItem list.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class ReviewList extends OUComponent {

    public final List<ReviewItems> items;

    ReviewList(final Parcel in) {
        super(in);
        // super(in) has already consumed the base fields, so the typed list starts right where the
        // parent's writeToParcel stopped.
        items = in.createTypedArrayList(ReviewItems.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReviewList> CREATOR = new Parcelable.Creator<ReviewList>() {
        @Override
        public ReviewList createFromParcel(final Parcel in) {
            return new ReviewList(in);
        }

        @Override
        public ReviewList[] newArray(final int size) {
            return new ReviewList[size];
        }
    };

    @Override
    public String toString() {
        return "ReviewList{" +
                "id='" + this.id + "'" +
                ", track_id='" + this.trackId + "'" +
                ", items='" + this.items + "'}";
    }
}
