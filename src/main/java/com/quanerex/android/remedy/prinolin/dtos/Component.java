/*
 * Wraps one component id so it can travel in a Parcel, for example inside Data's component list.
 * The Creator reads back the single string that writeToParcel wrote.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A component that a validation or an engine refers to, by its id.
 */
@Model
public class Component implements Parcelable {

    public static final Creator<Component> CREATOR = new Creator<Component>() {
        public Component createFromParcel(Parcel in) {
            // One string in and one string out, so a null id comes back as null.
            return new Component(in.readString());
        }

        public Component[] newArray(int size) {
            return new Component[size];
        }
    };

    public final String id;

    public Component(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
