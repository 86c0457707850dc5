/*
 * Groups review entries under a title and an ordinal and parcels them as a unit. On the wire the
 * order is title, ordinal, then the item list, which is rebuilt one ReviewItem at a time through
 * ReviewItem.CREATOR; ReviewList in turn holds a list of these groups.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class ReviewItems implements Parcelable {

    public final String title;
    public final int ordinal;
    public final List<ReviewItem> items;

    ReviewItems(final Parcel in) {
        this.title = in.readString();
        this.ordinal = in.readInt();
        // The list must be read last because writeToParcel writes it last; moving it on one side
        // alone shifts every later read.
        this.items = in.createTypedArrayList(ReviewItem.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeInt(ordinal);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewItems> CREATOR = new Creator<ReviewItems>() {
        @Override
        public ReviewItems createFromParcel(final Parcel in) {
            return new ReviewItems(in);
        }

        @Override
        public ReviewItems[] newArray(final int size) {
            return new ReviewItems[size];
        }
    };

    @Override
    public String toString() {
        return "ReviewItems{" +
                "title='" + title + "'" +
                "ordinal='" + ordinal + "'" +
                ", items='" + items + "'}";
    }
}
