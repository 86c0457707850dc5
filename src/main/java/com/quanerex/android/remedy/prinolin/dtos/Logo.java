/*
 * Extends OUComponent with three image strings. The Parcel constructor and writeToParcel both let
 * the superclass handle id, type, trackId and validations first. So a Logo parcel is an
 * OUComponent parcel followed by image, placeholderImage and editButtonImage.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * The logo component of the logo step: the logo's image url, the placeholder shown without one and
 * the edit button's icon.
 */
@Model
public class Logo extends OUComponent {

    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        public Logo createFromParcel(Parcel in) {
            return new Logo(in);
        }

        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };

    public final String image;
    public final String placeholderImage;
    public final String editButtonImage;

    public Logo(String id, String type, String trackId, List<Validation> validations,
                String image, String placeholderImage, String editButtonImage) {
        super(id, type, trackId, validations);
        this.image = image;
        this.placeholderImage = placeholderImage;
        this.editButtonImage = editButtonImage;
    }

    Logo(Parcel in) {
        // Must run first, because the superclass reads its four fields from the front of the
        // parcel before these reads.
        super(in);
        image = in.readString();
        placeholderImage = in.readString();
        editButtonImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before the subclass fields, to match the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        dest.writeString(placeholderImage);
        dest.writeString(editButtonImage);
    }
}
