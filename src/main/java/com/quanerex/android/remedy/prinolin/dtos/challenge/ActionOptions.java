/*
 * Lets an Action travel in a Parcel next to the fields that OUOptions writes. The parent's fields
 * are written first and the action second, and the parcel constructor reads them back in that same
 * order.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.remedy.prinolin.dtos.Action;

public class ActionOptions extends OUOptions {

    public static final Parcelable.Creator<ActionOptions> CREATOR = new Parcelable.Creator<ActionOptions>() {
        @Override
        public ActionOptions createFromParcel(Parcel source) {
            return new ActionOptions(source);
        }

        @Override
        public ActionOptions[] newArray(int size) {
            return new ActionOptions[size];
        }
    };

    public final Action action;

    protected ActionOptions(Parcel in) {
        super(in);
        // This read must stay after super(in), because the parcel holds the parent's fields ahead
        // of the action.
        this.action = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.action, flags);
    }
}
