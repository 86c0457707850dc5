/*
 * Holds a labelled value together with the OnItemSelect entries tied to it, and converts to and
 * from a Parcel so it can travel in Bundles.
 */
package com.quanerex.android.remedy.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Model
public class Item implements Parcelable {
    public final String label;
    public final String value;
    @SerializedName("on_item_select")
    public final List<OnItemSelect> onItemSelectList;

    public Item(final String label, final String value, final List<OnItemSelect> onItemSelectList) {
        this.label = label;
        this.value = value;
        this.onItemSelectList = onItemSelectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes label, value, then the list; the Parcel constructor reads them in the same order, and
     * UserIdentificationTypeItem depends on this prefix coming before its own fields.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeTypedList(this.onItemSelectList);
    }

    protected Item(final Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        this.onItemSelectList = in.createTypedArrayList(OnItemSelect.CREATOR);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(final Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(final int size) {
            return new Item[size];
        }
    };
}
