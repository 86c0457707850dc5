/*
 * Describes a validation rule: an id, a type, one engine and a list of engines, an error message,
 * two action strings for the true and false outcomes, and a list of components. Instances come
 * from the public value constructor or from a Parcel. Both writeToParcel and the Parcel
 * constructor use the order id, type, engine, engine list, three strings, component list.
 */
package com.quanerex.android.remedy.prinolin.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class Validation implements Parcelable {

    public final String id;
    public final String type;
    public final Engine engine;
    public final List<Engine> engines;
    public final String errorMessage;
    public final String actionTrue;
    public final String actionFalse;
    public final List<Component> components;

    Validation(final Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        // The single engine is written with writeParcelable, so reading it needs a class loader to
        // resolve the stored class name; a null engine reads back as null.
        this.engine = in.readParcelable(Engine.class.getClassLoader());
        this.engines = in.createTypedArrayList(Engine.CREATOR);
        this.errorMessage = in.readString();
        this.actionTrue = in.readString();
        this.actionFalse = in.readString();
        // Components come last and are rebuilt through Component.CREATOR; a null list written by
        // writeTypedList returns as null.
        this.components = in.createTypedArrayList(Component.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeParcelable(this.engine, flags);
        dest.writeTypedList(this.engines);
        dest.writeString(this.errorMessage);
        dest.writeString(this.actionTrue);
        dest.writeString(this.actionFalse);
        dest.writeTypedList(this.components);
    }

    /**
     * Stores each argument as given, with no checks, so null lists stay null and engine and
     * engines may both be set at once.
     */
    public Validation(final String id,
                      final String type,
                      final Engine engine,
                      final List<Engine> engines,
                      final String errorMessage,
                      final String actionTrue,
                      final String actionFalse,
                      final List<Component> components) {
        this.id = id;
        this.type = type;
        this.engine = engine;
        this.engines = engines;
        this.errorMessage = errorMessage;
        this.actionTrue = actionTrue;
        this.actionFalse = actionFalse;
        this.components = components;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild a Validation from a Parcel; newArray only allocates an
     * empty array.
     */
    public static final Creator<Validation> CREATOR = new Creator<Validation>() {
        @Override
        public Validation createFromParcel(final Parcel in) {
            return new Validation(in);
        }

        @Override
        public Validation[] newArray(final int size) {
            return new Validation[size];
        }
    };

    @Override
    public String toString() {
        return "Validation{" +
                "id='" + this.id + "'" +
                ", type='" + this.type + "'" +
                ", engine='" + this.engine + "'" +
                ", engines='" + this.engines + "'" +
                ", error_message='" + this.errorMessage + "'" +
                ", action_true='" + this.actionTrue + "'" +
                ", action_false='" + this.actionFalse + "'" +
                ", components='" + this.components + "'" +
                '}';
    }
}
