/*
 * Describes one validation rule from a remote source: its id, type, target, style, extra Data, an
 * error message and an integer priority. The class only stores these values and writes them to and
 * reads them from a Parcel in a fixed order.
 */
package com.quanerex.android.remedy.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

@Model
public class RemoteValidation implements Parcelable {
    public final String id;
    public final String type;
    public final String target;
    public final String style;
    public final Data data;
    @SerializedName("error_message")
    public final String errorMessage;
    public final int priority;

    /**
     * @param id validation id
     * @param type type of validation
     * @param target object being validated
     * @param style style of validation
     * @param data validation data
     * @param errorMessage message to display on error
     * @param priority priority of the validation when more than one is active
     */
    public RemoteValidation(final String id, final String type, final String target, final String style,
                            final Data data, final String errorMessage, final int priority) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.style = style;
        this.data = data;
        this.errorMessage = errorMessage;
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.target);
        dest.writeString(this.style);
        // writeParcelable also records the concrete class name of data, so readParcelable can
        // recreate the right type; a null data is written and read back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.priority);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Swapping two reads of
     * the same type would silently exchange their values, and a mismatch in type would shift every
     * read that follows.
     */
    protected RemoteValidation(final Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.target = in.readString();
        this.style = in.readString();
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.errorMessage = in.readString();
        this.priority = in.readInt();
    }

    public static final Creator<RemoteValidation> CREATOR = new Creator<RemoteValidation>() {
        @Override
        public RemoteValidation createFromParcel(final Parcel source) {
            return new RemoteValidation(source);
        }

        @Override
        public RemoteValidation[] newArray(final int size) {
            return new RemoteValidation[size];
        }
    };
}
