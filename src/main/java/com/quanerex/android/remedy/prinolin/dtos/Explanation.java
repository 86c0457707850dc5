/*
 * Parcels a step's header as three strings. The only constructor shown reads from a Parcel, in the
 * order image, title, description that writeToParcel also uses.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The header of a step: an image, a title and a description, each optional.
 */
@Model
public class Explanation implements Parcelable {

    public static final Creator<Explanation> CREATOR = new Creator<Explanation>() {
        public Explanation createFromParcel(Parcel in) {
            return new Explanation(in);
        }

        public Explanation[] newArray(int size) {
            return new Explanation[size];
        }
    };

    public final String image;
    public final String title;
    public final String description;

    /**
     * Package-private and reached through CREATOR. Any of the three strings may be null, because
     * readString gives back a null that was written.
     */
    Explanation(Parcel in) {
        image = in.readString();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
