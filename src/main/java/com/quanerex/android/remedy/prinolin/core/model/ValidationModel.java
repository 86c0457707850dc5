/*
 * Holds one validation in final fields and parcels it, so it can travel in a Bundle or an Intent
 * together with its engine and component lists.
 */
package com.quanerex.android.remedy.prinolin.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.remedy.prinolin.dtos.Component;
import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.List;

/**
 * One validation of a step or a component, as the validation engine runs it: its engines decide
 * whether it holds, and actionTrue or actionFalse is then applied to each of its components.
 */
public class ValidationModel implements Parcelable {

    /**
     * Parcel needs this static CREATOR, which builds each instance through the package-private
     * Parcel constructor.
     */
    public static final Creator<ValidationModel> CREATOR = new Creator<ValidationModel>() {
        public ValidationModel createFromParcel(Parcel in) {
            return new ValidationModel(in);
        }

        public ValidationModel[] newArray(int size) {
            return new ValidationModel[size];
        }
    };

    private final String id;
    private final String type;
    private final List<Engine> engines;
    private final String errorMessage;
    private final String actionTrue;
    private final String actionFalse;
    private final List<Component> components;

    /**
     * The lists are kept as passed, with no copy, so later changes the caller makes show through
     * the getters.
     */
    public ValidationModel(String id, String type, List<Engine> engines, String errorMessage,
                           String actionTrue, String actionFalse, List<Component> components) {
        this.id = id;
        this.type = type;
        this.engines = engines;
        this.errorMessage = errorMessage;
        this.actionTrue = actionTrue;
        this.actionFalse = actionFalse;
        this.components = components;
    }

    /**
     * Reads the seven values in exactly the order writeToParcel writes them: id, type, engines,
     * errorMessage, actionTrue, actionFalse, components. Reordering one side alone scrambles the
     * fields.
     */
    ValidationModel(Parcel in) {
        this(in.readString(), in.readString(), in.createTypedArrayList(Engine.CREATOR), in.readString(),
                in.readString(), in.readString(), in.createTypedArrayList(Component.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        // A null list is written as a -1 length, which createTypedArrayList turns back into null,
        // so null engines or components survive the round trip.
        dest.writeTypedList(engines);
        dest.writeString(errorMessage);
        dest.writeString(actionTrue);
        dest.writeString(actionFalse);
        dest.writeTypedList(components);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public List<Engine> getEngines() {
        return engines;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getActionTrue() {
        return actionTrue;
    }

    public String getActionFalse() {
        return actionFalse;
    }

    public List<Component> getComponents() {
        return components;
    }
}
