/*
 * Wraps a list of predictions so the list can pass through an Android Parcel as one object; the
 * list is its only state and is written and read as a typed list.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class PredictionsList implements Parcelable {

    public final List<Prediction> predictions;

    PredictionsList(final Parcel in) {
        // createTypedArrayList rebuilds each element with Prediction.CREATOR; a list written as
        // null by writeTypedList comes back as null, not empty.
        predictions = in.createTypedArrayList(Prediction.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(predictions);
    }

    /**
     * Android looks up this static CREATOR to unparcel the class.
     */
    public static final Creator<PredictionsList> CREATOR = new Creator<PredictionsList>() {
        @Override
        public PredictionsList createFromParcel(final Parcel in) {
            return new PredictionsList(in);
        }

        @Override
        public PredictionsList[] newArray(final int size) {
            return new PredictionsList[size];
        }
    };

    @Override
    public String toString() {
        return "PredictionsList{" +
                ", predictions='" + predictions + "'" +
                '}';
    }
}
