/*
 * Carries a titled tri-state flag on top of the shared component base and round-trips it through
 * an Android Parcel. The constructor reads the base fields via super(in), then the title, then one
 * byte for the value, which mirrors writeToParcel, so the two must change together.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

public class Checkable extends OUComponent {

    public final String title;
    public final Boolean value;

    Checkable(final Parcel in) {
        super(in);
        this.title = in.readString();
        // 0 = null, 1 = true, 2 = false
        final byte rawValue = in.readByte();
        // Any nonzero byte other than 1 becomes false, so a written 2 reads back as Boolean.FALSE,
        // and an unexpected 3 would too.
        this.value = (rawValue == 0 ? null : rawValue == 1);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeByte((byte) (value == null ? 0 : value ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Checkable> CREATOR = new Parcelable.Creator<Checkable>() {
        @Override
        public Checkable createFromParcel(final Parcel in) {
            return new Checkable(in);
        }

        @Override
        public Checkable[] newArray(final int size) {
            return new Checkable[size];
        }
    };

    @Override
    public String toString() {
        return "Checkable{" +
                "id='" + this.id + "'" +
                "type='" + this.type + "'" +
                ", title='" + this.title + "'" +
                ", value='" + this.value + "'" +
                '}';
    }
}
