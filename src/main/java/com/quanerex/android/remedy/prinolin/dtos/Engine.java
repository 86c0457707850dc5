/*
 * Parcels one validation rule with its parameters. The Creator reads type, the negated flag and
 * the nested Data in the order that writeToParcel writes them.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * One rule of a validation: its type names the rule, negated inverts its outcome and data holds
 * its parameters.
 */
@Model
public class Engine implements Parcelable {

    public static final Creator<Engine> CREATOR = new Creator<Engine>() {
        public Engine createFromParcel(Parcel in) {
            // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
            // back as true.
            return new Engine(in.readString(), in.readByte() != 0, in.readParcelable(Data.class.getClassLoader()));
        }

        public Engine[] newArray(int size) {
            return new Engine[size];
        }
    };

    public final String type;
    public final boolean negated;
    public final Data data;

    public Engine(String type, boolean negated, Data data) {
        this.type = type;
        this.negated = negated;
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeByte((byte) (negated ? 1 : 0));
        // Data is written with its class name so readParcelable can find Data.CREATOR, and a null
        // data comes back as null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
