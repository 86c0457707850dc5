/*
 * Parcels one choice of an options group. The fixed fields go as strings and one int.
 * additionalInfo is a Gson JsonObject, which Parcel can't hold directly, so it is written as its
 * JSON text and parsed back on read. It is the only mutable field, so it can be filled in after
 * the Option is built.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * One choice of an options group, with its position and the title of its button.
 */
@Model
public class Option implements Parcelable {

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public final String id;
    public final String title;
    public final String description;
    public final int ordinal;
    public final String buttonTitle;
    /**
     * What the server tells of the chosen option (a searched place's details), set once chosen.
     */
    public JsonObject additionalInfo;

    public Option(String id, String title, String description, int ordinal, String buttonTitle, JsonObject additionalInfo) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.ordinal = ordinal;
        this.buttonTitle = buttonTitle;
        this.additionalInfo = additionalInfo;
    }

    Option(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        ordinal = in.readInt();
        buttonTitle = in.readString();
        // A null string stands for no info. Otherwise the text is parsed and must be a JSON
        // object, or getAsJsonObject throws.
        String info = in.readString();
        additionalInfo = info == null ? null : JsonParser.parseString(info).getAsJsonObject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(ordinal);
        dest.writeString(buttonTitle);
        // Written as JSON text: for example, {"lat":1.5} goes out as that string and is parsed
        // back into an equal object.
        dest.writeString(additionalInfo == null ? null : additionalInfo.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
