/*
 * Parcelable wrapper that lets a list of ValidationModel travel inside a Bundle or Intent.
 * writeToParcel writes the list as a typed list, and the Parcel constructor reads it back with
 * ValidationModel.CREATOR, so the two must keep the same format.
 */
package com.quanerex.android.remedy.prinolin.core.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

public class ValidationListParcel implements Parcelable {

    public static final Creator<ValidationListParcel>
            CREATOR = new Creator<ValidationListParcel>() {
        public ValidationListParcel createFromParcel(Parcel in) {
            return new ValidationListParcel(in);
        }

        public ValidationListParcel[] newArray(int size) {
            return new ValidationListParcel[size];
        }
    };

    protected final List<ValidationModel> validations;

    public ValidationListParcel(List<ValidationModel> validations) {
        this.validations = validations;
    }

    public ValidationListParcel(Parcel in) {
        this.validations = in.createTypedArrayList(ValidationModel.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(validations);
    }

    public List<ValidationModel> getValidations() {
        return validations;
    }

    /**
     * Returns true unconditionally; nothing in the list is inspected.
     */
    public boolean isComplete(){
        return true;
    }
}
