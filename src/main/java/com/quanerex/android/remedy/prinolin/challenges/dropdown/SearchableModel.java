/*
 * Holds the data for one searchable dropdown: the labels and texts for the field, its modal and
 * its search bar, the list of options, the server's preset value and the remote search settings.
 * It also keeps the option the user picked. The ItemDetails and EmptyCheckable methods read only
 * that picked option, mapping its id, title, description and additionalInfo onto getUrl, getType,
 * getName and getConfig. Parcelling writes the superclass's validations first and then every field
 * except the picked option, and the Parcel constructor reads them back in the same order.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Option;

import items.EmptyCheckable;
import items.ItemDetails;

import java.util.List;

@Model
public class SearchableModel extends ValidationListParcel implements ItemDetails, EmptyCheckable {

    private final String id;
    private final String type;
    private final String trackId;
    private final String title;
    private final String hint;
    private final String helper;
    private final String modalTitle;
    private final String modalHint;
    private final String modalCancelButtonTitle;
    private final String searchBarCancelButtonTitle;
    private final String emptyMessage;
    private final List<Option> items;
    /**
     * value is the preset option from the server; it is separate from outputItemSelected and does
     * not change when the user picks something.
     */
    private final Option value;
    private final boolean remoteSearch;
    private final int remoteSearchTime;
    private final int maxLines;
    /**
     * The only mutable field, and the only one that is not written to the parcel, so after a
     * parcel round trip every selection-based getter returns null again until
     * setOutputItemSelected is called.
     */
    private Option outputItemSelected;

    public SearchableModel(final String id, final String type, final String trackId, final String title, final String hint,
                           final String helper, final String modalTitle, final String modalHint, final String modalCancelButtonTitle,
                           final String searchBarCancelButtonTitle, final String emptyMessage, final List<Option> items,
                           final Option value, final List<ValidationModel> validations, final boolean remoteSearch,
                           final int remoteSearchTime, final int maxLines) {
        super(validations);
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.title = title;
        this.hint = hint;
        this.helper = helper;
        this.modalHint = modalHint;
        this.modalTitle = modalTitle;
        this.modalCancelButtonTitle = modalCancelButtonTitle;
        this.searchBarCancelButtonTitle = searchBarCancelButtonTitle;
        this.emptyMessage = emptyMessage;
        this.items = items;
        this.value = value;
        this.remoteSearch = remoteSearch;
        this.remoteSearchTime = remoteSearchTime;
        this.maxLines = maxLines;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The superclass data goes first because the Parcel constructor calls super(in) before it
        // reads the fields here; each write below must keep the same position as its matching
        // read.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(trackId);
        dest.writeString(title);
        dest.writeString(hint);
        dest.writeString(helper);
        dest.writeString(modalTitle);
        dest.writeString(modalHint);
        dest.writeString(modalCancelButtonTitle);
        dest.writeString(searchBarCancelButtonTitle);
        dest.writeString(emptyMessage);
        // writeTypedList pairs with createTypedArrayList(Option.CREATOR); a null list is written
        // as a length of -1 and comes back as null.
        dest.writeTypedList(items);
        // Read back with Option's class loader through readParcelable, so a null value also comes
        // back as null.
        dest.writeParcelable(value, flags);
        dest.writeByte(remoteSearch ? (byte) 1 : (byte) 0);
        dest.writeInt(remoteSearchTime);
        dest.writeInt(maxLines);
    }

    SearchableModel(final Parcel in) {
        super(in);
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
        this.items = in.createTypedArrayList(Option.CREATOR);
        this.value = in.readParcelable(Option.class.getClassLoader());
        this.remoteSearch = in.readByte() != 0;
        this.remoteSearchTime = in.readInt();
        this.maxLines = in.readInt();
    }

    public static final Parcelable.Creator<SearchableModel> CREATOR = new Parcelable.Creator<SearchableModel>() {
        @Override
        public SearchableModel createFromParcel(final Parcel source) {
            return new SearchableModel(source);
        }

        @Override
        public SearchableModel[] newArray(final int size) {
            return new SearchableModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public boolean isRemoteSearch() {
        return remoteSearch;
    }

    public void setOutputItemSelected(final Option outputItemSelected) {
        this.outputItemSelected = outputItemSelected;
    }

    @Override
    public JsonObject getConfig() {
        // Gives the picked option's extra JSON data, or null when nothing has been picked.
        return outputItemSelected == null ? null : outputItemSelected.additionalInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // Returns the picked option's description, which is what the ItemDetails name stands for
        // here.
        return outputItemSelected == null ? null : outputItemSelected.description;
    }

    @Override
    public boolean isEmpty() {
        // True when nothing is picked, or when the picked option's id is null or empty; for
        // example an option with id "" counts as empty even though it is set.
        return outputItemSelected == null || StringUtils.isNullOrEmpty(outputItemSelected.id);
    }

    @Override
    public String getType() {
        // Returns the picked option's title, not the searchable's type field; the type field has
        // no getter.
        return outputItemSelected == null ? null : outputItemSelected.title;
    }

    @Override
    public String getUrl() {
        // Returns the picked option's id; buildTrackingData in the view model writes this under
        // "id".
        return outputItemSelected == null ? null : outputItemSelected.id;
    }

    public Option getValue() {
        return value;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public String getHelper() {
        return helper;
    }

    public String getHint() {
        return hint;
    }

    public List<Option> getItems() {
        return items;
    }

    public String getModalCancelButtonTitle() {
        return modalCancelButtonTitle;
    }

    public String getModalHint() {
        return modalHint;
    }

    public String getModalTitle() {
        return modalTitle;
    }

    public int getRemoteSearchTime() {
        return remoteSearchTime;
    }

    public String getSearchBarCancelButtonTitle() {
        return searchBarCancelButtonTitle;
    }
}
