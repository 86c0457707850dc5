/*
 * Carries a step's button across a Parcel. The Creator rebuilds it through the package-private
 * Parcel constructor, which reads id, type, title and value in the same order that writeToParcel
 * writes them. getId lets it be looked up as an Identifiable, and getValue hands out what the
 * button sends.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import items.Identifiable;

/**
 * A step's button: its id, type and title, and the value it sends.
 */
@Model
public class Action implements Parcelable, Identifiable {

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    public final String id;
    public final String type;
    public final String title;
    public final String value;

    /**
     * Reads in writeToParcel's order, because a parcel carries no field names. Reordering either
     * side alone would shift every string into the wrong field without any error.
     */
    Action(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
