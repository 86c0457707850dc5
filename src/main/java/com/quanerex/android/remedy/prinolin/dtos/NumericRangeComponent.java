/*
 * Holds a numeric range, with min, max and an inclusive flag, on top of the shared component base,
 * and serializes it to a Parcel. Reading and writing use the same order: base fields, then min,
 * max and inclusive.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

public class NumericRangeComponent extends OUComponent {

    public final double min;
    public final double max;
    public final boolean inclusive;

    NumericRangeComponent(final Parcel in) {
        super(in);
        this.min = in.readDouble();
        this.max = in.readDouble();
        // inclusive travels as an int, and only 1 reads back as true, matching the 1 or 0 that
        // writeToParcel writes.
        this.inclusive = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.min);
        dest.writeDouble(this.max);
        dest.writeInt(this.inclusive ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NumericRangeComponent> CREATOR = new Parcelable.Creator<NumericRangeComponent>() {
        @Override
        public NumericRangeComponent createFromParcel(final Parcel in) {
            return new NumericRangeComponent(in);
        }

        @Override
        public NumericRangeComponent[] newArray(final int size) {
            return new NumericRangeComponent[size];
        }
    };
}
