/*
 * Parcels a group of options after the OUComponent prefix: the options list, the previously picked
 * id and the borders flag. It has only a Parcel constructor, so in this code it is rebuilt from a
 * parcel rather than built by hand.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * A group of options, one of which the user picks; selectedValueId is the one picked before.
 */
@Model
public class OptionsGroup extends OUComponent {

    public static final Creator<OptionsGroup> CREATOR = new Creator<OptionsGroup>() {
        public OptionsGroup createFromParcel(Parcel in) {
            return new OptionsGroup(in);
        }

        public OptionsGroup[] newArray(int size) {
            return new OptionsGroup[size];
        }
    };

    public final List<Option> values;
    public final String selectedValueId;
    public final boolean showBorders;

    OptionsGroup(Parcel in) {
        super(in);
        // Read after super(in) has consumed the shared fields. Each option is rebuilt by
        // Option.CREATOR.
        values = in.createTypedArrayList(Option.CREATOR);
        selectedValueId = in.readString();
        // showBorders travels as a byte, and any nonzero byte means true.
        showBorders = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(values);
        dest.writeString(selectedValueId);
        dest.writeByte((byte) (showBorders ? 1 : 0));
    }
}
