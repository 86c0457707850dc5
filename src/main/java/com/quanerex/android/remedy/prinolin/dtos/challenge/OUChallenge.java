/*
 * Carries the data for one challenge in a sequence: a token, a track id and track initiative, a
 * last-challenge flag, and lists of validations and errors. It implements Parcelable with a fixed
 * field order that every subclass builds on. Each subclass reads these six values first through
 * the Parcel constructor here, and writes them first through writeToParcel, then appends its own
 * fields. The second constructor lets subclasses and package code build an instance from values.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.dtos.OUError;
import com.quanerex.android.remedy.prinolin.dtos.Validation;

import java.util.List;

@Model
public class OUChallenge implements Parcelable {

    /**
     * Protected, so subclass toString methods read these fields directly. None of them is checked
     * for null.
     */
    protected final String token;
    protected final List<Validation> validations;
    protected final boolean isLastChallenge;
    protected final String trackId;
    protected final String trackInitiative;
    protected final List<OUError> errors;

    /**
     * Reads in the order writeToParcel writes, not in declaration order: the three strings, then
     * the flag, then the two lists. Any flag byte other than 0 reads back as true.
     */
    protected OUChallenge(Parcel in) {
        token = in.readString();
        trackId = in.readString();
        trackInitiative = in.readString();
        isLastChallenge = in.readByte() != 0;
        // A list written as null comes back null, and an empty list comes back as a new empty
        // list.
        validations = in.createTypedArrayList(Validation.CREATOR);
        errors = in.createTypedArrayList(OUError.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(trackId);
        dest.writeString(trackInitiative);
        // Stores the boolean as one byte, 1 for true and 0 for false, to match the comparison with
        // 0 on the read side.
        dest.writeByte((byte) (isLastChallenge ? 1 : 0));
        dest.writeTypedList(validations);
        dest.writeTypedList(errors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparcelling uses the CREATOR of the concrete class that was written, so each subclass
     * declares its own to restore its extra fields.
     */
    public static final Creator<OUChallenge> CREATOR = new Creator<OUChallenge>() {
        @Override
        public OUChallenge createFromParcel(Parcel in) {
            return new OUChallenge(in);
        }

        @Override
        public OUChallenge[] newArray(int size) {
            return new OUChallenge[size];
        }
    };

    /**
     * Keeps the list references as passed, without copying, so later changes by the caller show
     * through the getters.
     */
    protected OUChallenge(
            final String token,
            final String trackId,
            final String trackInitiative,
            final boolean isLastChallenge,
            final List<Validation> validations,
            final List<OUError> errors) {
        this.token = token;
        this.trackId = trackId;
        this.trackInitiative = trackInitiative;
        this.isLastChallenge = isLastChallenge;
        this.validations = validations;
        this.errors = errors;
    }

    /**
     * Returns the stored list itself. Callers can change its contents even though the field is
     * final.
     */
    public List<OUError> getErrors() {
        return errors;
    }

    public String getToken() {
        return token;
    }

    public String getTrackId() { return trackId; }

    public String getTrackInitiative() { return trackInitiative; }

    public List<Validation> getValidations() {
        return validations;
    }

    public boolean isLastChallenge() {
        return isLastChallenge;
    }
}
