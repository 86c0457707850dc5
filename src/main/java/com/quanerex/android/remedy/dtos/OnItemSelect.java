/*
 * Carries an id, a status and a map of action entries for one item selection, with Parcel support
 * so that Item can write lists of it.
 */
package com.quanerex.android.remedy.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

@Model
public class OnItemSelect implements Parcelable {
    public final String id;
    @SerializedName("action")
    public final HashMap actionMap;
    public final String status;

    public OnItemSelect(final String id, final HashMap<String, String> actionMap, final String status) {
        this.id = id;
        this.actionMap = actionMap;
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        // writeMap stores each key and value together with its type, placed between id and status,
        // which is the order the Parcel constructor reads them back in.
        dest.writeMap(this.actionMap);
        dest.writeString(this.status);
    }

    protected OnItemSelect(final Parcel in) {
        this.id = in.readString();
        // Reads the map written by writeMap using the class loader of String; the result is a raw
        // HashMap whose entry types are not checked here.
        this.actionMap = in.readHashMap(String.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Creator<OnItemSelect> CREATOR = new Creator<OnItemSelect>() {
        @Override
        public OnItemSelect createFromParcel(final Parcel source) {
            return new OnItemSelect(source);
        }

        @Override
        public OnItemSelect[] newArray(final int size) {
            return new OnItemSelect[size];
        }
    };
}
