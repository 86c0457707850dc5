/*
 * Parcels a step's progress as id, current, total, hidden and description, in that order on both
 * the write side and the read side.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * Where a step stands in its flow: the current step of total, optionally hidden, with a description.
 */
@Model
public class Progress implements Parcelable {

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    public final String id;
    public final int current;
    public final int total;
    public final boolean hidden;
    public final String description;

    Progress(Parcel in) {
        id = in.readString();
        // The ints come back exactly as written: 2 of 5 stays current 2 and total 5.
        current = in.readInt();
        total = in.readInt();
        // hidden is sent as a byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        hidden = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(current);
        dest.writeInt(total);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
