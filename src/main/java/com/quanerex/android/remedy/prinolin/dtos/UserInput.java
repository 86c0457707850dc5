/*
 * Describes a free-text input, with a title, an input type, a current value, a hint, a helper and
 * a capital-letters flag. It sits on the shared component base, which holds id, type, trackId and
 * validations. It can be built directly from values or read from a Parcel; in both paths the base
 * part comes first, and the Parcel layout is the base fields, five strings, then one int flag.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class UserInput extends OUComponent {

    public final String title;
    public final String inputType;
    public final String value;
    public final String hint;
    public final String helper;
    public final boolean capitalLetters;

    /**
     * Passes the first four arguments to the base constructor and stores the rest as given, with
     * no checks on null or empty strings.
     */
    public UserInput(final String id,
                     final String type,
                     final String trackId,
                     final List<Validation> validations,
                     final String title,
                     final String inputType,
                     final String value,
                     final String hint,
                     final String helper,
                     final boolean capitalLetters) {
        super(id, type, trackId, validations);
        this.title = title;
        this.inputType = inputType;
        this.value = value;
        this.hint = hint;
        this.helper = helper;
        this.capitalLetters = capitalLetters;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.inputType);
        dest.writeString(this.value);
        dest.writeString(this.hint);
        dest.writeString(this.helper);
        // capitalLetters goes out as 1 or 0; the reader accepts only 1 as true, so any other int
        // reads as false.
        dest.writeInt(this.capitalLetters ? 1 : 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes; adding a field means adding it at the
     * same position in both.
     */
    UserInput(final Parcel in) {
        super(in);
        this.title = in.readString();
        this.inputType = in.readString();
        this.value = in.readString();
        this.hint = in.readString();
        this.helper = in.readString();
        this.capitalLetters = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserInput> CREATOR = new Parcelable.Creator<UserInput>() {
        @Override
        public UserInput createFromParcel(final Parcel in) {
            return new UserInput(in);
        }

        @Override
        public UserInput[] newArray(final int size) {
            return new UserInput[size];
        }
    };

    @Override
    public String toString() {
        return "UserInput{" +
                "id='" + this.id + "'" +
                ", type='" + this.type + "'" +
                ", title='" + this.title + "'" +
                ", input_type='" + this.inputType + "'" +
                ", track_id='" + this.trackId + "'" +
                ", value='" + this.value + "'" +
                ", hint='" + this.hint + "'" +
                ", helper='" + this.helper + "'" +
                ", capitalLetters='" + this.capitalLetters + "'" +
                ", validator='" + this.validations + "'" +
                '}';
    }
}
