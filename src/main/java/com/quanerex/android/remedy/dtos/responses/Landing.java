/*
 * Carries a landing screen's icon, title, description and up to three button actions between
 * Android components through a Parcel. The parcel constructor and writeToParcel must keep the same
 * field order: icon, title, description, then the primary, secondary and tertiary actions.
 */
package com.quanerex.android.remedy.dtos.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.remedy.dtos.Action;

public class Landing implements Parcelable {

    public final String title;

    public final String description;

    public final Action primaryButton;

    public final Action secondaryButton;

    public final Action tertiaryButton;

    public String icon;

    /**
     * Reads icon first even though it is declared last, matching writeToParcel; reordering either
     * side would shift every value that follows.
     */
    protected Landing(Parcel in) {
        icon = in.readString();
        title = in.readString();
        description = in.readString();
        primaryButton = in.readParcelable(Action.class.getClassLoader());
        secondaryButton = in.readParcelable(Action.class.getClassLoader());
        tertiaryButton = in.readParcelable(Action.class.getClassLoader());
    }

    public static final Creator<Landing> CREATOR = new Creator<Landing>() {
        @Override
        public Landing createFromParcel(Parcel in) {
            return new Landing(in);
        }

        @Override
        public Landing[] newArray(int size) {
            return new Landing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(description);
        // Each action is written with its class, and read back with Action's class loader, so a
        // null action round-trips as null.
        dest.writeParcelable(primaryButton, flags);
        dest.writeParcelable(secondaryButton, flags);
        dest.writeParcelable(tertiaryButton, flags);
    }
}
