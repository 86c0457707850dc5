/*
 * An ArrayList of RelationChallengeBody that can itself go into a Parcel, so a list of these lists
 * can be written with writeTypedList.
 */
package com.quanerex.android.remedy.dtos.bodies;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChallengeBodyList extends ArrayList<RelationChallengeBody> implements Parcelable {
    private static final long serialVersionUID = 8683452581122892189L;

    protected ChallengeBodyList(Parcel in) {
        // readList appends into this list, which starts empty here, and loads each element with
        // RelationChallengeBody's class loader.
        in.readList(this, RelationChallengeBody.class.getClassLoader());
    }

    public static final Creator<ChallengeBodyList> CREATOR = new Creator<ChallengeBodyList>() {
        @Override
        public ChallengeBodyList createFromParcel(Parcel in) {
            return new ChallengeBodyList(in);
        }

        @Override
        public ChallengeBodyList[] newArray(int size) {
            return new ChallengeBodyList[size];
        }
    };

    /**
     * No arguments constructor
     */
    public ChallengeBodyList() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its type, so every element must be a value a
        // Parcel can hold.
        dest.writeList(this);
    }
}
