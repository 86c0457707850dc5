/*
 * Defines the parcel layout that step components share: id, type, trackId, then the validations
 * list. It has no CREATOR of its own. Logo and OptionsGroup call the protected Parcel constructor
 * and super.writeToParcel, so this prefix stays at the front of their parcels.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

import items.Identifiable;

/**
 * Base of a step's components: its id, type, tracking id and its own validations. Subclasses
 * write these fields first and theirs after them.
 */
@Model
public class OUComponent implements Parcelable, Identifiable {

    public final String id;
    public final String type;
    public final String trackId;
    public final List<Validation> validations;

    public OUComponent(String id, String type, String trackId, List<Validation> validations) {
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.validations = validations;
    }

    protected OUComponent(Parcel in) {
        // Java evaluates the arguments left to right, so the reads happen in write order. The list
        // is rebuilt with Validation.CREATOR.
        this(in.readString(), in.readString(), in.readString(), in.createTypedArrayList(Validation.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(trackId);
        dest.writeTypedList(validations);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
