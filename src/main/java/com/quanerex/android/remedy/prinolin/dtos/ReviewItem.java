/*
 * Describes one review entry, with an id, a position, a title, a value, icon references and an
 * optional moderation object, and copies it through a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and ReviewItems builds its list of these
 * through CREATOR.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public class ReviewItem implements Parcelable {

    public final String id;
    public final int ordinal;
    public final String title;
    public final String value;
    public final String icon;
    public final String iconUrl;
    public final Moderation moderation;

    ReviewItem(Parcel in) {
        this.id = in.readString();
        this.ordinal = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
        this.icon = in.readString();
        this.iconUrl = in.readString();
        // Moderation is written with writeParcelable, which stores its class name ahead of its
        // data, so it is read back with a class loader that can resolve that name; a null
        // moderation round-trips as null.
        this.moderation = in.readParcelable(Moderation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.ordinal);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.icon);
        dest.writeString(this.iconUrl);
        dest.writeParcelable(moderation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ReviewItems calls this creator through createTypedArrayList, once for each element of its
     * list.
     */
    public static final Creator<ReviewItem> CREATOR = new Creator<ReviewItem>() {
        @Override
        public ReviewItem createFromParcel(final Parcel in) {
            return new ReviewItem(in);
        }

        @Override
        public ReviewItem[] newArray(final int size) {
            return new ReviewItem[size];
        }
    };

    @Override
    public String toString() {
        return "ReviewItem{" +
                "id='" + this.id + "'" +
                ", ordinal='" + this.ordinal + "'" +
                ", title='" + this.title + "'" +
                ", value='" + this.value + "'" +
                ", icon='" + this.icon + "'" +
                ", icon_url='" + this.iconUrl + "'" +
                ", moderation='" + this.moderation + "'" +
                '}';
    }
}
