/*
 * Describes a text input for identifying a user, on top of the shared component base. It holds a
 * title, an input type, an error icon and message, a hint, a helper and a list of
 * identification-type choices. It exists only through its Parcel constructor, which reads the base
 * fields and then its own, in the same order writeToParcel writes them.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.dtos.UserIdentificationTypeItem;

import java.util.List;

@Model
public class UserIdentificationInput extends OUComponent {

    public final String title;
    public final String inputType;
    public final String errorIcon;
    public final String value;
    /**
     * hint and helper are not final, so code holding an instance can change them after it is read,
     * and writeToParcel and toString then use the new values.
     */
    public String hint;
    public String helper;
    public final String errorMessage;
    public final List<UserIdentificationTypeItem> items;

    UserIdentificationInput(final Parcel in) {
        super(in);
        this.title = in.readString();
        this.inputType = in.readString();
        this.errorIcon = in.readString();
        this.value = in.readString();
        this.hint = in.readString();
        this.helper = in.readString();
        this.errorMessage = in.readString();
        // The choice list comes last, and each element is rebuilt with
        // UserIdentificationTypeItem.CREATOR; a null list written by writeTypedList reads back as
        // null.
        this.items = in.createTypedArrayList(UserIdentificationTypeItem.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Base fields are written first because the Parcel constructor calls super(in) before it
        // reads anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.inputType);
        dest.writeString(this.errorIcon);
        dest.writeString(this.value);
        dest.writeString(this.hint);
        dest.writeString(this.helper);
        dest.writeString(this.errorMessage);
        dest.writeTypedList(this.items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserIdentificationInput> CREATOR = new Parcelable.Creator<UserIdentificationInput>() {
        @Override
        public UserIdentificationInput createFromParcel(final Parcel in) {
            return new UserIdentificationInput(in);
        }

        @Override
        public UserIdentificationInput[] newArray(final int size) {
            return new UserIdentificationInput[size];
        }
    };

    /**
     * Prints the base validations under the label validator, next to this class's own fields.
     */
    @Override
    public String toString() {
        return "UserIdentificationInput{" +
                "id='" + this.id + "'" +
                ", type='" + this.type + "'" +
                ", title='" + this.title + "'" +
                ", input_type='" + this.inputType + "'" +
                ", track_id='" + this.trackId + "'" +
                ", value='" + this.value + "'" +
                ", errorIcon='" + this.errorIcon + "'" +
                ", hint='" + this.hint + "'" +
                ", helper='" + this.helper + "'" +
                ", validator='" + this.validations + "'" +
                ", errorMessage='" + this.errorMessage + "'" +
                ", items='" + this.items + "'" +
                '}';
    }
}
