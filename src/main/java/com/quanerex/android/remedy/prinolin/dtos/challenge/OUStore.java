/*
 * Describes a store challenge, the widest of these types: the base challenge data plus nine
 * parcelable components and a disclaimer string. Parceling appends the ten values after the base
 * fields in one fixed order, which the Parcel constructor and writeToParcel must keep identical.
 * Several fields share a type, so order mistakes between them are not caught at read time.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge;

import android.os.Parcel;

import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Checkable;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.NumericRangeComponent;
import com.quanerex.android.remedy.prinolin.dtos.Progress;
import com.quanerex.android.remedy.prinolin.dtos.Searchable;
import com.quanerex.android.remedy.prinolin.dtos.UserInput;

public class OUStore extends OUChallenge {

    /**
     * address and searchable are both Searchable, and reference and storeName are both UserInput.
     * Swapping either pair in the read or write order would silently exchange their values.
     */
    private final Explanation explanation;
    private final Progress progress;
    private final Searchable address;
    private final NumericRangeComponent userMap;
    private final UserInput reference;
    private final UserInput storeName;
    private final Searchable searchable;
    private final Checkable showInMap;
    private final String disclaimer;
    private final Action action;

    /**
     * Reads the base values first through super(in), then the ten fields in write order. The
     * disclaimer is a plain string between showInMap and action.
     */
    OUStore(Parcel in) {
        super(in);
        explanation = in.readParcelable(Explanation.class.getClassLoader());
        progress = in.readParcelable(Progress.class.getClassLoader());
        address = in.readParcelable(Searchable.class.getClassLoader());
        userMap = in.readParcelable(NumericRangeComponent.class.getClassLoader());
        reference = in.readParcelable(UserInput.class.getClassLoader());
        storeName = in.readParcelable(UserInput.class.getClassLoader());
        searchable = in.readParcelable(Searchable.class.getClassLoader());
        showInMap = in.readParcelable(Checkable.class.getClassLoader());
        // Read with readString rather than readParcelable because the disclaimer is a String. A
        // null written here reads back as null.
        disclaimer = in.readString();
        action = in.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten values follow the base part, in the exact order the constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(explanation, flags);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(userMap, flags);
        dest.writeParcelable(reference, flags);
        dest.writeParcelable(storeName, flags);
        dest.writeParcelable(searchable, flags);
        dest.writeParcelable(showInMap, flags);
        // Written at the same position the constructor reads it, ninth of the ten extra values,
        // between showInMap and action.
        dest.writeString(disclaimer);
        dest.writeParcelable(action, flags);
    }

    /**
     * Restores an OUStore with all ten extra fields. newArray(4), for example, returns four null
     * slots.
     */
    public static final Creator<OUStore> CREATOR = new Creator<OUStore>() {
        @Override
        public OUStore createFromParcel(Parcel in) {
            return new OUStore(in);
        }

        @Override
        public OUStore[] newArray(int size) {
            return new OUStore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Searchable getAddress() {
        return address;
    }

    public Searchable getSearchable() {
        return searchable;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public Action getAction() {
        return action;
    }

    public Progress getProgress() {
        return progress;
    }

    public UserInput getReference() {
        return reference;
    }

    public Checkable getShowInMap() {
        return showInMap;
    }

    public UserInput getStoreName() {
        return storeName;
    }

    public NumericRangeComponent getUserMap() {
        return userMap;
    }

    /**
     * Prints every field of this class plus the base token, track fields and validations. Null
     * values print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "OUStore{" +
                "token='" + token + '\'' +
                ", track_id='" + trackId + '\'' +
                ", track_initiative='" + trackInitiative + '\'' +
                ", progress='" + progress + '\'' +
                ", explanation='" + explanation + '\'' +
                ", address='" + address + '\'' +
                ", user_map='" + userMap + '\'' +
                ", searchable='" + searchable + '\'' +
                ", show_in_map='" + showInMap + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                ", reference='" + reference + '\'' +
                ", store_name='" + storeName + '\'' +
                ", action='" + action + '\'' +
                ", validations='" + validations + '\'' +
                '}';
    }
}
