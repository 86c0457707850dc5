/*
 * Parcels one place suggestion as placeId, title and subtitle. The package-private constructor
 * reads them back in the order that writeToParcel writes them.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * One place the places service suggests for what was typed: its id, its name and where it is.
 */
@Model
public class Prediction implements Parcelable {

    public static final Creator<Prediction> CREATOR = new Creator<Prediction>() {
        public Prediction createFromParcel(Parcel in) {
            return new Prediction(in);
        }

        public Prediction[] newArray(int size) {
            return new Prediction[size];
        }
    };

    public final String placeId;
    public final String title;
    public final String subtitle;

    /**
     * The field order here and in writeToParcel must change together, because a parcel carries no
     * field names.
     */
    Prediction(Parcel in) {
        placeId = in.readString();
        title = in.readString();
        subtitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
