/*
 * Holds a map component's identity, its validations, a position whose coordinates can be changed
 * after construction, and a fixed flag for showing a pin.
 */
package com.quanerex.android.remedy.prinolin.challenges.store.model;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import items.Identifiable;

import java.util.List;

/**
 * The validations go to ValidationListParcel, and getId satisfies Identifiable.
 */
@Model
public class UserMapModel extends ValidationListParcel implements Identifiable {

    private final String id;
    private final String type;
    private final String trackId;
    private final boolean showPin;
    /**
     * Latitude and longitude are the only mutable fields and change only through their setters;
     * the others are fixed at construction.
     */
    private double latitude;
    private double longitude;

    public UserMapModel(String id, String type,
                        String trackId, List<ValidationModel> validations,
                        double latitude, double longitude, boolean showPin) {

        super(validations);
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.showPin = showPin;
    }

    @Override
    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isShowPin() {
        return showPin;
    }
}
