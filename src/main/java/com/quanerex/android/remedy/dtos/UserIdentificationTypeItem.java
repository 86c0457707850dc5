/*
 * Extends Item with a hint and a list of Validation rules, and adds both to the Parcel form after
 * Item's own fields.
 */
package com.quanerex.android.remedy.dtos;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.Validation;

import java.util.List;

@Model
public class UserIdentificationTypeItem extends Item {
    public final String hint;
    public final List<Validation> validations;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Repeats Item's three writes in the same order before adding hint and validations, because
     * the Parcel constructor reads those first three values through super(in).
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeTypedList(this.onItemSelectList);
        dest.writeString(this.hint);
        dest.writeTypedList(this.validations);
    }

    protected UserIdentificationTypeItem(final Parcel in) {
        super(in);
        this.hint = in.readString();
        this.validations = in.createTypedArrayList(Validation.CREATOR);
    }

    /**
     * Declared here, so UserIdentificationTypeItem.CREATOR builds this subtype, while Item.CREATOR
     * still builds a plain Item that carries no hint or validations.
     */
    public static final Creator<UserIdentificationTypeItem> CREATOR = new Creator<UserIdentificationTypeItem>() {
        @Override
        public UserIdentificationTypeItem createFromParcel(final Parcel source) {
            return new UserIdentificationTypeItem(source);
        }

        @Override
        public UserIdentificationTypeItem[] newArray(final int size) {
            return new UserIdentificationTypeItem[size];
        }
    };

    public List<Validation> getValidations() {
        return validations;
    }
}
