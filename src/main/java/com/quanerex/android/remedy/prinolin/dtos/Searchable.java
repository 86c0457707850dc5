/*
 * Describes a searchable picker: the texts for the field, a modal and its search bar, the list of
 * options, the chosen option and the remote-search settings. It implements Parcelable directly
 * rather than through the shared component base, so it carries its own id, type and trackId. It
 * can be built from values or from a Parcel, and the Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class Searchable implements Parcelable {

    public final String id;
    public final String type;
    public final String trackId;
    public final String title;
    public final String hint;
    public final String helper;
    public final String modalTitle;
    public final String modalHint;
    public final String modalCancelButtonTitle;
    public final String searchBarCancelButtonTitle;
    public final String emptyMessage;
    public final List<Option> items;
    public final Option value;
    public final boolean remoteSearch;
    public final int remoteSearchTime;
    public final int maxLines;

    /**
     * Parameter order differs from field order: items is followed by remoteSearch and
     * remoteSearchTime, and value comes only after them, just before maxLines, so positional
     * callers must follow this list rather than the field list. Arguments are stored as given,
     * without checks.
     */
    Searchable(final String id,
               final String type,
               final String trackId,
               final String title,
               final String hint,
               final String helper,
               final String modalTitle,
               final String modalHint,
               final String modalCancelButtonTitle,
               final String searchBarCancelButtonTitle,
               final String emptyMessage,
               final List<Option> items,
               final boolean remoteSearch,
               final int remoteSearchTime,
               final Option value,
               final int maxLines) {
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.title = title;
        this.hint = hint;
        this.helper = helper;
        this.modalTitle = modalTitle;
        this.emptyMessage = emptyMessage;
        this.modalCancelButtonTitle = modalCancelButtonTitle;
        this.searchBarCancelButtonTitle = searchBarCancelButtonTitle;
        this.modalHint = modalHint;
        this.items = items;
        this.value = value;
        this.remoteSearch = remoteSearch;
        this.remoteSearchTime = remoteSearchTime;
        this.maxLines = maxLines;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.trackId);
        dest.writeString(this.title);
        dest.writeString(this.hint);
        dest.writeString(this.helper);
        dest.writeString(this.modalTitle);
        dest.writeString(this.modalHint);
        dest.writeString(this.modalCancelButtonTitle);
        dest.writeString(this.searchBarCancelButtonTitle);
        dest.writeString(this.emptyMessage);
        // A null items list is written as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.items);
        // value is written with its class name so that readParcelable can rebuild it with Option's
        // class loader; null is allowed.
        dest.writeParcelable(this.value, flags);
        // The boolean goes out as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (this.remoteSearch ? 1 : 0));
        dest.writeInt(this.remoteSearchTime);
        dest.writeInt(this.maxLines);
    }

    /**
     * Rebuilds an instance from a Parcel in write order: eleven strings, the option list, the
     * chosen option, the remote-search byte, then two ints.
     */
    Searchable(final Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.trackId = in.readString();
        this.title = in.readString();
        this.hint = in.readString();
        this.helper = in.readString();
        this.modalTitle = in.readString();
        this.modalHint = in.readString();
        this.modalCancelButtonTitle = in.readString();
        this.searchBarCancelButtonTitle = in.readString();
        this.emptyMessage = in.readString();
        // Each option is rebuilt through Option.CREATOR.
        this.items = in.createTypedArrayList(Option.CREATOR);
        this.value = in.readParcelable(Option.class.getClassLoader());
        this.remoteSearch = in.readByte() != 0;
        this.remoteSearchTime = in.readInt();
        this.maxLines = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field to recreate a Searchable from a Parcel; newArray
     * only allocates an empty typed array.
     */
    public static final Creator<Searchable> CREATOR = new Creator<Searchable>() {
        @Override
        public Searchable createFromParcel(final Parcel in) {
            return new Searchable(in);
        }

        @Override
        public Searchable[] newArray(final int size) {
            return new Searchable[size];
        }
    };

    @Override
    public String toString() {
        return "Searchable{" +
                "id='" + this.id + "'" +
                ", type='" + this.type + "'" +
                ", track_id='" + this.trackId + "'" +
                ", title='" + this.title + "'" +
                ", hint='" + this.hint + "'" +
                ", helper='" + this.helper + "'" +
                ", modal_title='" + this.modalTitle + "'" +
                ", modal_hint='" + this.modalHint + "'" +
                ", modal_cancel_button_title='" + this.modalCancelButtonTitle + "'" +
                ", search_bar_cancel_button_title='" + this.searchBarCancelButtonTitle + "'" +
                ", empty_message='" + this.emptyMessage + "'" +
                ", items='" + this.items + "'" +
                ", value='" + this.value + "'" +
                ", remote_search='" + this.remoteSearch + "'" +
                ", remote_search_time='" + this.remoteSearchTime + "'" +
                ", max_lines='" + this.maxLines + "'" +
                '}';
    }
}
