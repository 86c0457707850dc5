/*
 * Parcels a server error for a step as two strings: the reason and the id of the component that
 * shows it.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * An error the server returns for a step: its reason and the component it is shown on.
 */
@Model
public class OUError implements Parcelable {

    public static final Creator<OUError> CREATOR = new Creator<OUError>() {
        public OUError createFromParcel(Parcel in) {
            return new OUError(in);
        }

        public OUError[] newArray(int size) {
            return new OUError[size];
        }
    };

    public final String reason;
    public final String toComponentId;

    /**
     * Reads reason and then toComponentId, the order writeToParcel writes them. Either value may
     * be null.
     */
    OUError(Parcel in) {
        reason = in.readString();
        toComponentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
        dest.writeString(toComponentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
