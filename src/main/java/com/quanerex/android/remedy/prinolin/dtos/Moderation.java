/*
 * Parcels a moderation state as three strings, value, valueColor and icon. The package-private
 * constructor reads them in the order that writeToParcel writes them.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The moderation state of a reviewed item: its value, the colour to show it in and an icon.
 */
@Model
public class Moderation implements Parcelable {

    public static final Creator<Moderation> CREATOR = new Creator<Moderation>() {
        public Moderation createFromParcel(Parcel in) {
            return new Moderation(in);
        }

        public Moderation[] newArray(int size) {
            return new Moderation[size];
        }
    };

    public final String value;
    public final String valueColor;
    public final String icon;

    /**
     * Reached only through CREATOR here. Swapping any two reads would put, for example, the colour
     * into value without any error.
     */
    Moderation(Parcel in) {
        value = in.readString();
        valueColor = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(valueColor);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
